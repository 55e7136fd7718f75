package keyboard.composer;

import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import dictionary.lexicon.Suggestion;
import dictionary.lexicon.Token;
import dictionary.lexicon.WordManager;
import keyboard.input.AbstractKeyboardHandler;
import keyboard.input.InputState;
import keyboard.input.KeyEventListener;
import keyboard.ui.KeyLookup;

/**
 * Custom input method session handling.
 */
public final class KeyboardInputMethod extends AbstractKeyboardHandler {
    /**
     * Reference to the dictionary settings service.
     */
    final WordManager settings;

    /**
     * Default handler.
     */
    private final InputHandler2 defaultState;

    /**
     * Composing handler.
     */
    public final InputHandler composingState;

    /**
     * Main event queue.
     */
    final Handler handler;

    /**
     * Whether to use the composing handler.
     */
    private boolean useComposing;

    /**
     * Current session state.
     */
    private InputHandler2 currentState;

    /**
     * Listener for keycodes.
     */
    public KeyListener listener = null;

    public KeyLookup keyboardView;

    /**
     * Allocate a new input method.
     *
     * @param wordManager service to get input/output words
     */
    public KeyboardInputMethod(WordManager wordManager, Looper looper, boolean useComposing) {
        // settings is assigned before the handlers are built because InputHandler2 copies it in
        // its constructor. currentState stays null until onConnect, so onConnect must come before
        // any other callback.
        settings = wordManager;
        defaultState = new BackspaceState(this);
        composingState = new InputHandler(this);
        handler = new Handler(looper);
        this.useComposing = useComposing;
    }

    @Override
    public void onStart() {
        // Clears the previous handler's view state before the base class starts.
        currentState.onFinishInputView();
        super.onStart();
    }

    @Override
    public void onChar(char code) {
        Token raw = new Token();
        raw.symbol = code;
        currentState.onCharKey(raw);
    }

    @Override
    public void onKeyCode(int code) {
        // Only codes -5 and -4 are acted on; all others are ignored.
        switch (code) {
            case -5:
                currentState.onFinishInput();
                break;
            case -4:
                currentState.onDestroy();
                break;
            default:
                break;
        }
    }

    @Override
    public void logCursorUpdate(int oldSelStart,
                                int oldSelEnd,
                                int newSelStart,
                                int newSelEnd,
                                int candidatesStart,
                                int candidatesEnd) {

        currentState.onSuggestionsChanged(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd
        );
    }

    @Override
    public void onStartInput(EditorInfo info, InputState restarting) {
        super.onStartInput(info, restarting);
        currentState.onEditorInfoSet(restarting);
    }

    @Override
    public void onConnect(InputConnection ic, EditorInfo info) {
        // Base setup runs first. The handler is then picked for each connection from useComposing
        // and given the connection.
        super.onConnect(ic, info);

        // Set current state
        if (useComposing) currentState = composingState;
        else currentState = defaultState;
        currentState.onStartInput(ic, info);
    }

    @Override
    public void onSuggestionSave(Suggestion suggestion) {
        currentState.onTextCommitted(suggestion);
    }

    @Override
    public void onText(char[] code, float distance) {
        // Multi-character input becomes one token that carries all alternatives and the distance
        // as its cost, with no symbol.
        Token raw = new Token();
        raw.alternatives = code;
        raw.cost = distance;
        currentState.onCharKey(raw);
    }

    @Override
    public void onFinish() {
        // View cleanup runs first, then the connection is dropped, then the base class finishes.
        currentState.onFinishInputView();
        currentState.clearConnection();
        super.onFinish();
    }

    @Override
    public KeyEventListener createKeyListener() {
        return this;
    }
}
