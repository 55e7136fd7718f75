/*
 * Drops a down event that repeats the last accepted down of the same pointer id within 90 ms and
 * within owner.dragThreshold; all other events pass.
 */
package keyboard.ui;

import android.graphics.PointF;
import android.view.MotionEvent;

final class TouchEventFilter implements MotionEventFilter {
    final KeyboardTouchListener owner;
    /**
     * Debounce window in milliseconds.
     */
    private final long debounceMs;
    private long lastTime;
    private float lastX;
    private float lastY;
    private int lastPointerId;

    TouchEventFilter(KeyboardTouchListener owner) {
        this.owner = owner;
        this.debounceMs = 90L;
    }

    // Rejects a repeated down event of the same pointer that comes too soon and too close to the last one.
    @Override
    public final boolean accept(MotionEvent event) {
        boolean accepted = true;
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                int actionIndex = event.getActionIndex();
                int pointerId = event.getPointerId(actionIndex);
                long eventTime = event.getEventTime();
                long elapsed = eventTime - this.lastTime;
                float x = event.getX(actionIndex);
                float y = event.getY(actionIndex);
                float distance = PointF.length(x - this.lastX, y - this.lastY);
                // All three conditions must hold to reject. After a down at 1000 ms at (0, 0), the
                // same id at 1050 ms and (0.5, 0.5) is 0.71 away and is rejected; at 1100 ms it
                // would be accepted.
                if (elapsed <= this.debounceMs && distance <= this.owner.dragThreshold && pointerId == this.lastPointerId) {
                    accepted = false;
                } else {
                    // Only accepted downs update the record, so the window runs from the last
                    // accepted down, not from a rejected repeat.
                    this.lastPointerId = pointerId;
                    this.lastTime = eventTime;
                    this.lastX = x;
                    this.lastY = y;
                }
            // The down cases fall through to here; non-down events are not checked.
            default:
        }

        return accepted;
    }
}
