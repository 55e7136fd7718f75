package keyboard.composer;

/**
 * Handles raw key codes.
 */
public interface KeyListener {
    /**
     * Handle raw key code.
     *
     * @param code key code
     */
    void onKeyCode(int code);
}
