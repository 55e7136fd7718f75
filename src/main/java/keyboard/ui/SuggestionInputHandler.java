/*
 * Routes key input from the suggestion view to SuggestionController.pickSuggestion and ignores
 * text input.
 */
package keyboard.ui;

import keyboard.input.KeyEventListener;

final class SuggestionInputHandler implements KeyEventListener {
    final SuggestionController owner;

    SuggestionInputHandler(SuggestionController owner) {
        this.owner = owner;
    }

    @Override
    public final void onChar(char c) {
        // The char's numeric value is used as the key code.
        this.owner.pickSuggestion(c);
    }

    @Override
    public final void onKeyCode(int keyCode) {
        this.owner.pickSuggestion(keyCode);
    }

    @Override
    public final void onText(char[] text, float distance) {
    }
}
