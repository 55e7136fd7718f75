package keyboard.composer;

/**
 * Delivers a caps mode to the listener.
 */
final class PostCapsModeRunnable implements Runnable {
    /**
     * Reference to the input method.
     */
    final KeyboardInputMethod owner;

    /**
     * Caps mode delivered.
     */
    final int capsMode;

    /**
     * Allocate a new post runnable.
     *
     * @param owner reference
     * @param capsMode caps mode
     */
    PostCapsModeRunnable(KeyboardInputMethod owner, int capsMode) {
        this.owner = owner;
        this.capsMode = capsMode;
    }

    @Override
    public void run() {
        // The listener is read when this runs, not when it is posted; notifyCapsMode checks it for
        // null only before posting.
        owner.listener.onCapsModeChanged(capsMode);
    }
}
