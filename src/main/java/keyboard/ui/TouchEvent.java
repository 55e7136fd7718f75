package keyboard.ui;

/**
 * One pointer event at a position: type 1 down, 2 up, 3 cancel, 4 move, 5 long press.
 */
public final class TouchEvent {
    public final TrackedPointer pointer;
    public final float x;
    public final float y;
    public final int type;

    public TouchEvent(TrackedPointer pointer, float x, float y, int type) {
        this.pointer = pointer;
        this.x = x;
        this.y = y;
        this.type = type;
    }
}
