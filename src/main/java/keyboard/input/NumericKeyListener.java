/*
 * Routes key events from the layouts installed by showKeyboard. Characters, delete and done go to
 * inputController's key listener. The negative custom codes switch layouts, hide the window, or
 * open the input method picker or settings. Codes not listed are dropped, and onText ignores
 * multi-character input.
 */
package keyboard.input;

import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;

import keyboard.service.KeyboardLauncher;
import keyboard.ui.KeyLookup;
import keyboard.ui.KeypadView;

final class NumericKeyListener implements KeyEventListener {
    final KeyboardController controller;
    final KeypadView keypadView;
    final KeyLookup emojiLayout;
    final KeyLookup mainLayout;

    /**
     * showKeyboard passes the emoji layout, then its main layout, so -1002 returns to the main
     * layout.
     */
    NumericKeyListener(KeyboardController controller, KeypadView keypadView, KeyLookup emojiLayout, KeyLookup mainLayout) {
        this.controller = controller;
        this.keypadView = keypadView;
        this.emojiLayout = emojiLayout;
        this.mainLayout = mainLayout;
    }

    @Override
    public final void onChar(char c) {
        // Asks inputController for a key listener on each event instead of keeping one.
        this.controller.inputController.createKeyListener().onChar(c);
    }

    @Override
    public final void onKeyCode(int keyCode) {
        // Codes not listed, such as shift or alt, fall through with no effect.
        switch (keyCode) {
            case -1002:
                this.controller.setKeyboardLayout(this.mainLayout);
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

    /**
     * Multi-character text arriving from these layouts is discarded.
     */
    @Override
    public final void onText(char[] text, float confidence) {
    }
}
