package keyboard.composer;

import android.inputmethodservice.Keyboard;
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
     * Reference to the dictionary word manager.
     */
    final WordManager wordManager;

    /**
     * Default handler.
     */
    private final EditorInputHandler directHandler;

    /**
     * Composing handler.
     */
    public final InputHandler composingHandler;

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
    private EditorInputHandler currentHandler;

    /**
     * Listener for caps mode changes.
     */
    public CapsModeListener listener = null;

    public KeyLookup qwertyLayout;

    /**
     * Allocate a new input method.
     *
     * @param wordManager service to get input/output words
     */
    public KeyboardInputMethod(WordManager wordManager, Looper looper, boolean useComposing) {
        // wordManager is assigned before the handlers are built because EditorInputHandler copies it in
        // its constructor. currentHandler stays null until onConnect, so onConnect must come before
        // any other callback.
        this.wordManager = wordManager;
        directHandler = new DirectInputHandler(this);
        composingHandler = new InputHandler(this);
        handler = new Handler(looper);
        this.useComposing = useComposing;
    }

    @Override
    public void onStart() {
        // Clears the previous handler's view state before the base class starts.
        currentHandler.reset();
        super.onStart();
    }

    @Override
    public void onChar(char c) {
        Token token = new Token();
        token.symbol = c;
        currentHandler.onCharKey(token);
    }

    @Override
    public void onKeyCode(int code) {
        // Only codes -5 and -4 are acted on; all others are ignored.
        switch (code) {
            case Keyboard.KEYCODE_DELETE:
                currentHandler.onBackspace();
                break;
            case Keyboard.KEYCODE_DONE:
                currentHandler.onEnter();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart,
                                int oldSelEnd,
                                int newSelStart,
                                int newSelEnd,
                                int candidatesStart,
                                int candidatesEnd) {

        currentHandler.onSelectionChanged(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd
        );
    }

    @Override
    public void onStartInput(EditorInfo info, InputState state) {
        super.onStartInput(info, state);
        currentHandler.onEditorInfoSet(state);
    }

    @Override
    public void onConnect(InputConnection ic, EditorInfo info) {
        // Base setup runs first. The handler is then picked for each connection from useComposing
        // and given the connection.
        super.onConnect(ic, info);

        // Set current state
        if (useComposing) currentHandler = composingHandler;
        else currentHandler = directHandler;
        currentHandler.onStartInput(ic, info);
    }

    @Override
    public void onSuggestionSave(Suggestion suggestion) {
        currentHandler.onSuggestionPicked(suggestion);
    }

    @Override
    public void onText(char[] alternatives, float distance) {
        // Multi-character input becomes one token that carries all alternatives and the distance
        // as its cost, with no symbol.
        Token token = new Token();
        token.alternatives = alternatives;
        token.cost = distance;
        currentHandler.onCharKey(token);
    }

    @Override
    public void onFinish() {
        // View cleanup runs first, then the connection is dropped, then the base class finishes.
        currentHandler.reset();
        currentHandler.clearConnection();
        super.onFinish();
    }

    @Override
    public KeyEventListener createKeyListener() {
        return this;
    }
}
