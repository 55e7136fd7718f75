package keyboard.ui;

/**
 * Holds one modifier key's code, its toggle state and whether it is held.
 */
public final class ModifierState {
    public int code;
    public boolean on;
    public boolean pressed;
    // The on-state from the moment the key went down, reported while it is held.
    private boolean latched = false;

    /**
     * Going down snapshots on, so changes to on during the hold show in isOn() only after release.
     */
    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
        if (pressed) {
            this.latched = this.on;
        }

    }

    public final boolean isOn() {
        return this.pressed ? this.latched : this.on;
    }
}
