/*
 * Follows one pointer id for KeyboardTouchListener, recording its last TouchEvent and passing each
 * update to an optional listener. cancel and finish end it only while it is still the registered
 * tracker for its id.
 */
package keyboard.ui;

public final class PointerTracker implements TrackedPointer {
    private final float startX;
    private final float startY;
    private PointerEventListener listener;
    TouchEvent event;
    final KeyboardTouchListener owner;
    final int pointerId;

    public PointerTracker(KeyboardTouchListener owner, int pointerId, float startX, float startY) {
        this.owner = owner;
        this.pointerId = pointerId;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public final void cancel() {
        // Removal comes before the cancel update, so a repeated call, or a call on a replaced
        // tracker, does nothing. With no event yet, the tracker is removed silently.
        if (this.owner.pointers.get(this.pointerId) == this) {
            this.owner.pointers.remove(this.pointerId);
            if (this.event != null) {
                this.update(this.event.x, this.event.y, 3);
            }
        }
    }

    public final void update(float x, float y, int type) {
        // Clears every pending long-press message on the shared handler, not only this pointer's.
        this.owner.handler.removeMessages(1);
        // The stored event is the reference for the move threshold and the long-press position,
        // and it is kept even when no listener is set.
        this.event = new TouchEvent(this, x, y, type);
        if (this.listener != null) {
            this.listener.onPointerEvent(this.event);
        }

    }

    @Override
    public final void setListener(PointerEventListener listener) {
        this.listener = listener;
    }

    @Override
    public final void finish() {
        if (this.owner.pointers.get(this.pointerId) == this) {
            this.owner.pointers.remove(this.pointerId);
            if (this.event != null) {
                this.update(this.event.x, this.event.y, 2);
            }
        }

    }

    @Override
    public final float getStartX() {
        return this.startX;
    }

    @Override
    public final float getStartY() {
        return this.startY;
    }
}
