package keyboard.composer;

/**
 * Handles caps mode changes.
 */
public interface CapsModeListener {
    /**
     * Handle a caps mode change.
     *
     * @param capsMode caps mode
     */
    void onCapsModeChanged(int capsMode);
}
