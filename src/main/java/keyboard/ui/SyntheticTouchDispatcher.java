package keyboard.ui;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Replays pointer events from this view as MotionEvents on the state's keypad.
 */
final class SyntheticTouchDispatcher implements PointerEventListener {
    final KeyPreviewState state;
    final KeypadView view;

    SyntheticTouchDispatcher(KeyPreviewState keyPreviewState, KeypadView keypadView) {
        this.state = keyPreviewState;
        this.view = keypadView;
    }

    @Override // keyboard.ui.PointerEventListener
    public final void onPointerEvent(TouchEvent touchEvent) {
        KeyPreviewState keyPreviewState = this.state;
        KeypadView keypadView = keyPreviewState.keypad;
        int[] keypadLocation = new int[2];
        keypadView.getLocationOnScreen(keypadLocation);
        int[] viewLocation = new int[2];
        this.view.getLocationOnScreen(viewLocation);
        // Moves from this view's coordinates to the keypad's through screen positions: view at y
        // 500, keypad at y 400 and touch y 20 give y 120.
        float x = (viewLocation[0] + touchEvent.x) - keypadLocation[0];
        float y = (viewLocation[1] + touchEvent.y) - keypadLocation[1];
        // Map the event kind to a MotionEvent action (down, up, cancel, move)
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), touchEvent.type == 1 ? 0 : touchEvent.type == 2 ? 1 : touchEvent.type == 3 ? 3 : touchEvent.type == 4 ? 2 : 0, x, y, 0);
        // The event is recycled right after, so the keypad must not keep it.
        keyPreviewState.keypad.onTouchEvent(event);
        event.recycle();
    }
}
