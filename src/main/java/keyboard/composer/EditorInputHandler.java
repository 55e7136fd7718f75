package keyboard.composer;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import dictionary.lexicon.Suggestion;
import dictionary.lexicon.Token;
import dictionary.lexicon.WordManager;
import keyboard.input.InputState;

/**
 * Main input handler.
 */
public abstract class EditorInputHandler {
    /**
     * Reference to the IME.
     */
    final KeyboardInputMethod owner;

    /**
     * Reference to the word manager.
     */
    WordManager wordManager;

    /**
     * Current input connection.
     */
    InputConnection connection;

    /**
     * Current input info.
     */
    EditorInfo editorInfo;

    /**
     * Allocate a new input handler.
     *
     * @param owner reference
     */
    public EditorInputHandler(KeyboardInputMethod owner) {
        // wordManager is copied once here, so the owner's wordManager must already be set.
        this.owner = owner;
        this.wordManager = owner.wordManager;
    }

    /**
     * Handle key code -5.
     */
    public abstract void onBackspace();

    /**
     * Notify caps mode in UI context.
     *
     * @param capsMode caps mode
     */
    public final void notifyCapsMode(int capsMode) {
        if (owner.listener != null) {

            // If called on the main thread? Run event immediately.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                owner.listener.onCapsModeChanged(capsMode);
            } else {
                owner.handler.post(new PostCapsModeRunnable(owner, capsMode));
            }
        }
    }

    /**
     * Handle cursor and composing region changes in the content buffer.
     *
     * @param oldSelStart       old selection start
     * @param oldSelEnd         old selection end
     * @param newSelStart       new selection start
     * @param newSelEnd         new selection end
     * @param candidatesStartCs candidate block start in composing text
     * @param candidatesEndCs   candidate block end in composing text
     */
    public abstract void onSelectionChanged(int oldSelStart, int oldSelEnd,
                                              int newSelStart, int newSelEnd,
                                              int candidatesStartCs, int candidatesEndCs
    );

    /**
     * Set up the input connection and info.
     *
     * @param connection session
     * @param info       session info
     */
    public void onStartInput(InputConnection connection, EditorInfo info) {
        // Setup connection and info
        this.connection = connection;
        // Replaces any previous connection and info; onConnect calls this for every connection.
        this.editorInfo = info;
    }

    /**
     * Handle character keys.
     *
     * @param token key properties
     */
    public abstract void onCharKey(Token token);

    /**
     * Handle commits from the suggestion bar.
     *
     * @param suggestion commited word
     */
    public abstract void onSuggestionPicked(Suggestion suggestion);

    /**
     * Initialize input state.
     *
     * @param state input state
     */
    public void onEditorInfoSet(InputState state) {
    }

    /**
     * Handle key code -4.
     */
    public abstract void onEnter();

    /**
     * Clear connections.
     */
    public void clearConnection() {
        // Only the connection is cleared; editorInfo keeps the last session's value until the next
        // onStartInput.
        connection = null;
    }

    /**
     * Clean up input state.
     */
    public void reset() {
    }
}
