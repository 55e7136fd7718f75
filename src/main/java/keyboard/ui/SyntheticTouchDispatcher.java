/*
 * Moves each pointer event into the popup keypad's coordinates by way of screen positions. It then
 * builds a single-pointer MotionEvent and feeds it to that keypad's onTouchEvent.
 */
package keyboard.ui;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Replays pointer events from this view as MotionEvents on the popup keyboard's keypad.
 */
final class SyntheticTouchDispatcher implements PointerEventListener {
    final PopupKeyboard popupKeyboard;
    final KeypadView view;

    SyntheticTouchDispatcher(PopupKeyboard popupKeyboard, KeypadView keypadView) {
        this.popupKeyboard = popupKeyboard;
        this.view = keypadView;
    }

    @Override // keyboard.ui.PointerEventListener
    public final void onPointerEvent(TouchEvent touchEvent) {
        PopupKeyboard popup = this.popupKeyboard;
        KeypadView popupKeypad = popup.keypad;
        int[] keypadLocation = new int[2];
        popupKeypad.getLocationOnScreen(keypadLocation);
        int[] viewLocation = new int[2];
        this.view.getLocationOnScreen(viewLocation);
        // The touch is made absolute, then relative to the popup keypad; view at screen x 0, touch
        // x 150 and popup keypad at screen x 100 give x 50.
        float x = (viewLocation[0] + touchEvent.x) - keypadLocation[0];
        float y = (viewLocation[1] + touchEvent.y) - keypadLocation[1];
        // Map the event kind to a MotionEvent action (down, up, cancel, move)
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), touchEvent.type == 1 ? MotionEvent.ACTION_DOWN : touchEvent.type == 2 ? MotionEvent.ACTION_UP : touchEvent.type == 3 ? MotionEvent.ACTION_CANCEL : touchEvent.type == 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_DOWN, x, y, 0);
        popup.keypad.onTouchEvent(event);
        // The event comes from a pool and is returned right after dispatch, so onTouchEvent must
        // not keep a reference to it.
        event.recycle();
    }
}
