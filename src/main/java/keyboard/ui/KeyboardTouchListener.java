/*
 * Turns raw touch events into one event stream per pointer. Each accepted down creates a
 * PointerTracker in pointers, keyed by pointer id. Later moves, ups and cancels for that id go to
 * the same tracker as typed updates: 1 on down, 2 on up, 3 on cancel, 4 on move. A delayed handler
 * message posted after each down becomes a type 5 update, but only if no other update comes first,
 * because every PointerTracker.update clears pending messages with what 1. TouchEventFilter sees
 * each event first and can drop a repeated down.
 */
package keyboard.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

public class KeyboardTouchListener implements View.OnTouchListener {
    /**
     * Milliseconds between a down and its long-press update.
     */
    long longPressDelay = 250L;
    /**
     * Compared with the squared distance, not the distance: with 1.0 a waiting pointer must move
     * more than 1 unit.
     */
    float moveThreshold = 1.0F;
    /**
     * Used by TouchEventFilter as a plain, unsquared distance limit when deciding whether a down
     * is a repeat.
     */
    float dragThreshold = 1.0F;
    /**
     * Maps pointer id to its live PointerTracker. Trackers remove themselves on cancel or finish,
     * and up events remove them here.
     */
    final SparseArray pointers = new SparseArray();
    /**
     * Receives the long-press messages; PointerTracker.update removes every pending message with
     * what 1 from it.
     */
    Handler handler;
    private final MotionEventFilter filter = new TouchEventFilter(this);

    public KeyboardTouchListener(Looper looper) {
        this.handler = new LongPressHandler(this, looper);
    }

    /**
     * Runs after the new tracker is registered and before its down update, so an override can set
     * a listener that receives the down. The base version does nothing.
     */
    protected void onPointerStarted(TrackedPointer pointer) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = true;
        if (this.filter.accept(event)) {
            PointerTracker tracker;
            int actionIndex;
            int pointerId;
            switch(event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    actionIndex = event.getActionIndex();
                    pointerId = event.getPointerId(actionIndex);
                    // A second down for an id that is still tracked ends the old tracker with a
                    // cancel update before replacing it.
                    if (this.pointers.get(pointerId) != null) {
                        ((PointerTracker)this.pointers.get(pointerId)).cancel();
                    }

                    tracker = new PointerTracker(this, pointerId, event.getX(actionIndex), event.getY(actionIndex));
                    this.pointers.put(pointerId, tracker);
                    this.onPointerStarted(tracker);
                    tracker.update(event.getX(actionIndex), event.getY(actionIndex), 1);
                    // Posted after the down update on purpose: update removes pending what 1
                    // messages, so posting first would delete this one. Any later update to any
                    // tracker, including another pointer's down, removes it too. So only a pointer
                    // left undisturbed for longPressDelay gets type 5.
                    Message message = Message.obtain();
                    // what 1 is the key that update removes by; arg1 2 is the case
                    // LongPressHandler acts on; obj lets it check that the tracker is still
                    // current.
                    message.what = 1;
                    message.arg1 = 2;
                    message.obj = tracker;
                    this.handler.sendMessageDelayed(message, this.longPressDelay);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    actionIndex = event.getActionIndex();
                    pointerId = event.getPointerId(actionIndex);
                    tracker = (PointerTracker)this.pointers.get(pointerId);
                    boolean cancelled;
                    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        cancelled = true;
                        // A cancel ends the whole gesture, so every other tracked pointer gets one too.
                        this.pointers.remove(pointerId);
                        // cancel() removes its own tracker from pointers, so each pass shrinks the
                        // array and the loop ends when it is empty.
                        while (this.pointers.size() > 0) {
                            ((PointerTracker)this.pointers.valueAt(0)).cancel();
                        }
                    } else {
                        cancelled = false;
                    }

                    // A missing tracker, such as one already cancelled, falls out of this if into
                    // default, so the event is reported as unhandled.
                    if (tracker != null) {
                        float x = event.getX(actionIndex);
                        float y = event.getY(actionIndex);
                        int type;
                        if (cancelled) {
                            type = 3;
                        } else {
                            type = 2;
                        }

                        // For a cancel, this tracker was already removed above, so the removal
                        // after the update is a no-op.
                        tracker.update(x, y, type);
                        this.pointers.remove(pointerId);
                        break;
                    }
                default:
                    handled = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int pointerCount = event.getPointerCount();
                    handled = false;

                    for(int index = 0; index < pointerCount; ++index) {
                        pointerId = event.getPointerId(index);
                        tracker = (PointerTracker)this.pointers.get(pointerId);
                        if (tracker != null) {
                            float x = event.getX(index);
                            float y = event.getY(index);
                            // A pointer that has not moved yet must pass the threshold first.
                            boolean waiting;
                            if (tracker.event.type == 1 || tracker.event.type == 5) {
                                waiting = true;
                            } else {
                                waiting = false;
                            }

                            boolean moved;
                            if (!waiting) {
                                moved = true;
                            } else {
                                // Squared distance from the last recorded update point, not from
                                // the start. For example, dx 0.6 and dy 0.6 give 0.72, which does
                                // not pass 1.0, so the move is dropped and the old point stays the
                                // reference.
                                float dx = x - tracker.event.x;
                                float dy = y - tracker.event.y;
                                if (dx * dx + dy * dy > this.moveThreshold) {
                                    moved = true;
                                } else {
                                    moved = false;
                                }
                            }

                            // handled ends true only if at least one pointer produced a move
                            // update.
                            if (moved) {
                                tracker.update(x, y, 4);
                                handled = true;
                            }
                        }
                    }
                    break;
            }
        } else {
            handled = false;
        }

        return handled;
    }
}
