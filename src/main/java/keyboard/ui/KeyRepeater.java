/*
 * Sends a repeatable key's first code to the input handler, then posts itself as message 1 on the
 * view's UI handler to run again. The key keeps repeating until that message is removed.
 */
package keyboard.ui;

import android.inputmethodservice.Keyboard;
import android.os.Message;

final class KeyRepeater implements Runnable {

    final Keyboard.Key key;
    final KeyActionHandler owner;
    private boolean started;

    KeyRepeater(KeyActionHandler keyActionHandler, Keyboard.Key key) {
        this.owner = keyActionHandler;
        this.key = key;
        this.started = false;
    }

    @Override
    public final void run() {
        int code = this.key.codes[0];
        if (code > 0) {
            this.owner.view.inputHandler.onChar((char) code);
        } else {
            this.owner.view.inputHandler.onKeyCode(code);
        }
        // From the second run on, each repeat plays the tap sound.
        if (this.started) {
            KeypadView.playTapSound(this.owner.view);
        }
        Message message = new Message();
        message.obj = this;
        message.what = 1;
        // The first gap is longPressDelay and every later one is repeatDelay.
        this.owner.view.uiHandler.sendMessageDelayed(message, this.started ? this.owner.view.repeatDelay : this.owner.view.longPressDelay);
        this.started = true;
    }
}
