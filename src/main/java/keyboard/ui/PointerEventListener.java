/*
 * Receives the typed TouchEvent updates of one tracked pointer.
 */
package keyboard.ui;

public interface PointerEventListener {
    void onPointerEvent(TouchEvent event);
}
