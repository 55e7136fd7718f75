package keyboard.input;

import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * Base input handler; every callback does nothing by default.
 */
class BaseInputHandler {
    
    /**
     * Called when input starts for the given editor.
     */
    public void onStartInput(EditorInfo attribute, InputState state) {
    }
    
    /** The given InputConnection has been established. */
    public void onConnect(InputConnection ic, EditorInfo editorInfo) {
    }

    public void onStart(){
    }
    
    /**
     * Called when input finishes.
     */
    public void onFinish() {
    }
    
    /**
     * Requests that the handler supply a KeyEventListener.
     */
    public KeyEventListener createKeyListener() {
        // The default listener ignores every event. Subclasses override this to receive keys.
        return new NoOpKeyListener(this);
    }

    // Called when the selection or composing region moves; does nothing by default.
    public void onUpdateSelection(final int oldSelStart, final int oldSelEnd, final int newSelStart, final int newSelEnd, final int candStart, final int candEnd) {
    }
}
