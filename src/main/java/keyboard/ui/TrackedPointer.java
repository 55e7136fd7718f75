/*
 * A tracked pointer with its start point, a listener slot, and ways to cancel or finish it.
 */
package keyboard.ui;

public interface TrackedPointer {
    void cancel();

    float getStartX();

    float getStartY();

    void setListener(PointerEventListener listener);

    void finish();
}
