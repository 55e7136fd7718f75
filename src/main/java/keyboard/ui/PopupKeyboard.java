/*
 * Tracks a popup window opened for one key of a keypad, along with its content view and position.
 * dismissFor acts only for the key that opened it: it closes the window, re-enables key presses on
 * the parent keypad and drops that keypad's primary dispatcher.
 */
package keyboard.ui;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.PopupWindow;

final class PopupKeyboard {
    PopupWindow popup;
    View parentView;
    KeypadView keypad;
    Keyboard.Key currentKey;
    View contentView;
    int popupX;
    int popupY;
    final Context context;

    public PopupKeyboard(Context context) {
        this.context = context;
    }

    public final void dismissFor(Keyboard.Key key) {
        if (this.currentKey == key) {
            this.popup.dismiss();
            this.currentKey = null;
            // parentView is the keypad that opened the popup.
            KeypadView parentKeypad = (KeypadView) this.parentView;
            parentKeypad.setStyleAllowKeypress(true);
            // With no primary dispatcher, TouchEventRouter sends touches straight back to the
            // keypad's own handler.
            parentKeypad.touchController.primaryDispatcher = null;
        }
    }

    public final boolean isShowingFor(Keyboard.Key key) {
        return this.currentKey == key;
    }
}
