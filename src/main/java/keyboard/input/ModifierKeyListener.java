/*
 * Reacts to modifier key changes on the text keypad. Shift sets qwerty's shifted flag and redraws
 * the keys, and TextKeyListener reads that same flag to upper-case input. Alt swaps the shown
 * layout between alt and qwerty through the controller.
 */
package keyboard.input;

import android.inputmethodservice.Keyboard;

import keyboard.ui.KeyLookup;
import keyboard.ui.KeypadView;
import keyboard.ui.ModifierListener;
import keyboard.ui.ModifierState;

final class ModifierKeyListener implements ModifierListener {
    final KeyboardController controller;
    final KeyLookup qwertyKeyboard;
    final KeypadView keypadView;
    final KeyLookup altKeyboard;

    ModifierKeyListener(KeyboardController controller, KeyLookup qwertyKeyboard, KeypadView keypadView, KeyLookup altKeyboard) {
        this.controller = controller;
        this.qwertyKeyboard = qwertyKeyboard;
        this.keypadView = keypadView;
        this.altKeyboard = altKeyboard;
    }

    @Override
    public final void onModifierChanged(ModifierState mod, int state) {
        switch (mod.code) {
            case Keyboard.KEYCODE_SHIFT:
                // Only states 1, 5 and 6 update shifted; any other state leaves the flag and the
                // keys as they were.
                if ((state == 1) || (state == 5) || (state == 6)) {
                    qwertyKeyboard.shifted = mod.isOn();
                    keypadView.resetKeys();
                }
                break;
            case Keyboard.KEYCODE_ALT:
                // state 5 shows the alt layout, state 6 returns to qwerty
                if (state == 5) {
                    this.controller.setKeyboardLayout(this.altKeyboard);
                } else if (state == 6) {
                    this.controller.setKeyboardLayout(this.qwertyKeyboard);
                }

        }
    }
}
