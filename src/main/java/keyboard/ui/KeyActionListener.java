/*
 * Receives a single key action, or a swiped key sequence with its distance.
 */
package keyboard.ui;

import android.inputmethodservice.Keyboard;

public interface KeyActionListener {
    void onKey(Keyboard.Key key, int action);

    void onKeys(Keyboard.Key[] keys, float distance);
}
