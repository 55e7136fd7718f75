/*
 * Delivers the delayed long-press message posted on each down, turning it into a type 5 update at
 * the tracker's last recorded position.
 */
package keyboard.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class LongPressHandler extends Handler {
    final KeyboardTouchListener owner;

    LongPressHandler(KeyboardTouchListener owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.arg1) {
            case 2:
                PointerTracker tracker = (PointerTracker)message.obj;
                // Only a tracker still registered for its id gets the update; a replaced or
                // removed tracker is ignored.
                if (tracker.owner.pointers.get(tracker.pointerId) == tracker) {
                    tracker.update(tracker.event.x, tracker.event.y, 5);
                    return;
                }
            default:
        }
    }
}
