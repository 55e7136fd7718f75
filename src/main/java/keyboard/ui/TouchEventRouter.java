/*
 * Decides whether each pointer event goes to the controller's primaryDispatcher, to touchHandler,
 * or to both.
 */
package keyboard.ui;

final class TouchEventRouter implements PointerEventListener {
    final KeypadTouchController controller;

    TouchEventRouter(KeypadTouchController keypadTouchController) {
        this.controller = keypadTouchController;
    }

    @Override // keyboard.ui.PointerEventListener
    public final void onPointerEvent(TouchEvent touchEvent) {
        if (this.controller.primaryDispatcher != null) {
            this.controller.primaryDispatcher.onPointerEvent(touchEvent);
            // While a dispatcher is active, an up goes to touchHandler as a cancel so its gesture
            // ends without a key action. A cancel reaches both listeners, and any other event
            // stops at the dispatcher.
            if (touchEvent.type == 2) {
                this.controller.touchHandler.onPointerEvent(new TouchEvent(touchEvent.pointer, touchEvent.x, touchEvent.y, 3));
                return;
            } else if (touchEvent.type != 3) {
                return;
            }
        }
        this.controller.touchHandler.onPointerEvent(touchEvent);
    }
}
