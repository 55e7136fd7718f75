/*
 * Handles the suggestion strip's action keys. Any character or key code first calls
 * keypadView.cancelPending. Only characters then reach inputController.onChar; key codes and text
 * go no further.
 */
package keyboard.input;

import keyboard.ui.KeypadView;

final class SuggestionActionListener implements KeyEventListener {
    final KeyboardController controller;
    final KeypadView keypadView;

    SuggestionActionListener(KeyboardController keyboardController, KeypadView keypadView) {
        this.controller = keyboardController;
        this.keypadView = keypadView;
    }

    @Override
    public final void onChar(char c) {
        keypadView.cancelPending();
        controller.inputController.onChar(c);
    }

    @Override
    public final void onKeyCode(int keyCode) {
        keypadView.cancelPending();
    }

    @Override
    public final void onText(char[] word, float confidence) {
    }

}
