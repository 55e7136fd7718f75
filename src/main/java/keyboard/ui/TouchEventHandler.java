/*
 * Decides where a newly started pointer goes while key presses are allowed. A pointer starting on
 * a modifier key becomes the modifier controller's pointer if none is active and the key's code is
 * nonzero. Any other pointer replaces the touch controller's current one, finishing the old one
 * first, unless the modifier controller already has a current key.
 */
package keyboard.ui;

import android.inputmethodservice.Keyboard;
import android.os.Looper;

import keyboard.input.KeyUtils;

final class TouchEventHandler extends KeyboardTouchListener {

    final KeypadView view;

    TouchEventHandler(KeypadView keypadView, Looper looper) {
        super(looper);
        this.view = keypadView;
    }

    @Override
    protected final void onPointerStarted(TrackedPointer trackedPointer) {
        boolean skipRouting;
        if (this.view.allowKeypress) {
            ModifierKeyController controller = this.view.modifierController;
            Keyboard.Key hitKey = this.view.keyboard.getKeyAt(trackedPointer.getStartX(), trackedPointer.getStartY());
            // A modifier hit is never routed to the touch controller, even when another modifier
            // pointer is active.
            if (hitKey != null && hitKey.modifier) {
                if (controller.activePointer == null) {
                    int keyCode = KeyUtils.getKeyCode(hitKey);
                    if (keyCode != 0) {
                        controller.activePointer = trackedPointer;
                        controller.activePointer.setListener(controller.pointerHandler);
                        controller.activeModifier = controller.modifierStates.getState(keyCode);
                    }
                }
                skipRouting = true;
            } else {
                skipRouting = controller.currentKey != null;
            }
            if (!skipRouting) {
                KeypadTouchController keypadTouchController = this.view.touchController;
                if (keypadTouchController.currentTouch != null) {
                    // The previous pointer is finished before it is replaced, so this path keeps
                    // one routed touch.
                    keypadTouchController.currentTouch.finish();
                }
                keypadTouchController.currentTouch = trackedPointer;
                keypadTouchController.currentTouch.setListener(keypadTouchController.touchRouter);
            }
        }
    }
}
