package keyboard.composer;

/**
 * Delivers a key code to the listener.
 */
final class PostKeyCodeRunnable implements Runnable {
    /**
     * Reference to the input method.
     */
    final KeyboardInputMethod owner;

    /**
     * Key code called.
     */
    final int keyCode;

    /**
     * Allocate a new post runnable.
     *
     * @param owner reference
     * @param code  key code
     */
    PostKeyCodeRunnable(KeyboardInputMethod owner, int code) {
        this.owner = owner;
        this.keyCode = code;
    }

    @Override
    public void run() {
        // The listener is read when this runs, not when it is posted; notifyKeyCode checks it for
        // null only before posting.
        owner.listener.onKeyCode(keyCode);
    }
}
