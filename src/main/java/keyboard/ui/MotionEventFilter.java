/*
 * Decides whether a MotionEvent is passed on to pointer tracking.
 */
package keyboard.ui;

import android.view.MotionEvent;

public interface MotionEventFilter {
    boolean accept(MotionEvent event);
}
