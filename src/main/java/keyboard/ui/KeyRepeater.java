package keyboard.ui;

import android.inputmethodservice.Keyboard;
import android.os.Message;

/**
 * Sends the key's first code, then reposts itself as message 1 until those messages are removed.
 */
final class KeyRepeater implements Runnable {

    final Keyboard.Key key;
    final KeyActionListener2 owner;
    private boolean started;

    KeyRepeater(KeyActionListener2 keyActionListener, Keyboard.Key key) {
        this.owner = keyActionListener;
        this.key = key;
        this.started = false;
    }

    @Override
    public final void run() {
        int m = this.key.codes[0];
        if (m > 0) {
            this.owner.view.inputHandler.onChar((char) m);
        } else {
            this.owner.view.inputHandler.onKeyCode(m);
        }
        // From the second run on, each repeat plays the tap sound.
        if (this.started) {
            KeypadView.playTapSound(this.owner.view);
        }
        Message message = new Message();
        message.obj = this;
        message.what = 1;
        // Waits longPressDelay before the first repeat and repeatDelay between later ones.
        this.owner.view.uiHandler.sendMessageDelayed(message, this.started ? (long) this.owner.view.repeatDelay : (long) this.owner.view.longPressDelay);
        this.started = true;
    }
}
