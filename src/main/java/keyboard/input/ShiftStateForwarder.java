/*
 * Relays caps mode changes from the composer to the keypad's caps listener. The listener is
 * fetched from the keypad on every change instead of being cached.
 */
package keyboard.input;

import keyboard.composer.CapsModeListener;
import keyboard.ui.KeypadView;

final class ShiftStateForwarder implements CapsModeListener {
    final KeyboardController controller;
    final KeypadView keypadView;

    ShiftStateForwarder(KeyboardController keyboardController, KeypadView keypadView) {
        this.controller = keyboardController;
        this.keypadView = keypadView;
    }

    @Override
    public final void onCapsModeChanged(final int capsMode) {
        keypadView.getCapsListener().onCapsChanged(capsMode);
    }
}
