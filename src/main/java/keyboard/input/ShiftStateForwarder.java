package keyboard.input;

import keyboard.composer.KeyListener;
import keyboard.ui.KeypadView;

/**
 * Passes caps mode codes from the input method straight to the keypad's caps listener. The
 * controller reference is kept but never read.
 */
final class ShiftStateForwarder implements KeyListener {
    final KeyboardController controller;
    final KeypadView keypadView;

    ShiftStateForwarder(KeyboardController keyboardController, KeypadView keyboardView) {
        this.controller = keyboardController;
        this.keypadView = keyboardView;
    }

    @Override
    public final void onKeyCode(final int keyCode) {
        keypadView.getCapsListener().onCapsChanged(keyCode);
    }
}
