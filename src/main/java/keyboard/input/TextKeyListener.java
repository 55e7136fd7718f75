/*
 * Routes key events from the text keypad built by loadTextKeyboard into the input method.
 * Characters and swiped words are case-adjusted from the shared qwertyLayout.shifted flag before
 * reaching inputController's key listener. Typing whitespace on the alt layout turns alt off and,
 * unless the alt key is still pressed, returns to qwerty. Custom negative codes switch layouts or
 * open system screens.
 */
package keyboard.input;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.text.TextUtils;

import dictionary.TextNormalizer;
import keyboard.service.KeyboardLauncher;
import keyboard.ui.KeyLookup;
import keyboard.ui.KeypadView;
import keyboard.ui.ModifierState;

/**
 * Routes events from the qwerty, alt and emoji layouts built by loadTextKeyboard.
 */
final class TextKeyListener implements KeyEventListener {
    final KeyboardController controller;
    final KeypadView keypadView;
    final KeyLookup emojiLayout;
    final KeyLookup qwertyLayout;
    final KeyLookup altLayout;

    TextKeyListener(KeyboardController controller, KeypadView keypadView, KeyLookup emojiLayout, KeyLookup qwertyLayout, KeyLookup altLayout) {
        this.controller = controller;
        this.keypadView = keypadView;
        this.emojiLayout = emojiLayout;
        this.qwertyLayout = qwertyLayout;
        this.altLayout = altLayout;
    }

    @Override
    public final void onChar(char c) {
        // ModifierKeyListener sets qwertyLayout.shifted from the shift key, so characters are
        // upper-cased while it is set.
        if (this.qwertyLayout.shifted) {
            c = Character.toUpperCase(c);
        }
        this.controller.inputController.createKeyListener().onChar(c);
        // The check compares object identity with altLayout, the same object ModifierKeyListener
        // switches to. The alt state is switched off in every case, but the layout stays while the
        // key is still held.
        if (Character.isWhitespace(c) && this.keypadView.getKeyboard() == this.altLayout) {
            ModifierState altState = this.keypadView.getModifiers().getState(Keyboard.KEYCODE_ALT);
            altState.on = false;
            if (!altState.pressed) {
                this.controller.setKeyboardLayout(this.qwertyLayout);
            }
        }
    }

    @Override
    public final void onKeyCode(int keyCode) {
        // Same codes as NumericKeyListener, except that -1002 returns to qwerty; other codes are
        // ignored.
        switch (keyCode) {
            case -1002:
                this.controller.setKeyboardLayout(this.qwertyLayout);
                break;
            case -1004:
                this.controller.setKeyboardLayout(this.emojiLayout);
                break;
            case -1001:
                ((InputMethodService) this.controller.context).hideWindow();
                break;
            case -1006:
                KeyboardLauncher.showInputMethodPicker(this.controller.context);
                break;
            case -1005:
                KeyboardLauncher.openTypidySettings(this.controller.context);
                break;
            case Keyboard.KEYCODE_DELETE:
                this.controller.inputController.createKeyListener().onKeyCode(keyCode);
                break;
            case Keyboard.KEYCODE_DONE:
                this.controller.inputController.createKeyListener().onKeyCode(keyCode);
                break;
        }
    }

    @Override
    public final void onText(char[] word, float confidence) {
        // applyCase gets CAP_MODE_CHARACTERS only when the editor's initial caps mode is exactly
        // that value. Anything else, including 0 or a combination such as words with sentences,
        // becomes CAP_MODE_SENTENCES.
        final int caps = this.controller.editorInfo.initialCapsMode;
        if (qwertyLayout.shifted) { 
            word = TextNormalizer.applyCase(word, caps != TextUtils.CAP_MODE_CHARACTERS ? TextUtils.CAP_MODE_SENTENCES : caps);
        }
        this.controller.inputController.createKeyListener().onText(word, confidence);
    }
}
