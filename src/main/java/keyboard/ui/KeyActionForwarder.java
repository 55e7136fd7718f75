package keyboard.ui;

import keyboard.input.KeyEventListener;

/**
 * Passes characters and key codes from the popup keyboard to the view's input handler.
 */
final class KeyActionForwarder implements KeyEventListener {
    final PopupKeyboard popupKeyboard;
    final KeypadView view;

    KeyActionForwarder(PopupKeyboard popupKeyboard, KeypadView keypadView) {
        this.popupKeyboard = popupKeyboard;
        this.view = keypadView;
    }

    @Override // keyboard.input.KeyEventListener
    public final void onChar(char c) {
        this.view.inputHandler.onChar(c);
    }

    @Override // keyboard.input.KeyEventListener
    public final void onKeyCode(int keyCode) {
        this.view.inputHandler.onKeyCode(keyCode);
    }

    @Override // keyboard.input.KeyEventListener
    public final void onText(char[] chars, float distance) {
    }
}
