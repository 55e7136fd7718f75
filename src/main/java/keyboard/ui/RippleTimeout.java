/*
 * Runs when a ripple's display time ends: it dismisses only if setShown already cleared
 * dismissPending, and otherwise clears the flag so setShown dismisses later.
 */
package keyboard.ui;

final class RippleTimeout implements Runnable {
    final KeyPressRipple owner;

    RippleTimeout(KeyPressRipple keyPressRipple) {
        this.owner = keyPressRipple;
    }

    @Override // java.lang.Runnable
    public final void run() {
        KeyPressRipple keyPressRipple = this.owner;
        if (!keyPressRipple.dismissPending) {
            keyPressRipple.dismiss();
        }
        keyPressRipple.dismissPending = false;
    }
}
