package keyboard.composer;

import android.view.KeyEvent;

import dictionary.lexicon.Suggestion;
import dictionary.lexicon.Token;

/**
 * Delete state: backspace is sent as raw key events.
 */
final class DeleteState implements ComposerState {
    /**
     * Reference to the parent session.
     */
    final InputHandler session;

    /**
     * Allocate a new DeleteState handler.
     *
     * @param session parent session
     */
    DeleteState(InputHandler session) {
        this.session = session;
    }

    @Override
    public ComposerState onBackspace() {

        // Sends a DEL down/up pair so the editor performs the deletion itself.
        session.connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        session.connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

        // Only one backspace is sent per call; the returned state is a fresh IdleState.
        return new IdleState(session);
    }

    @Override
    public ComposerState onKey(Token raw) {
        // Any other event hands over to a new IdleState and replays the event there.
        return session.stateMachine.setState(new IdleState(session)).onKey(raw);
    }

    @Override
    public ComposerState onWord(Suggestion suggestion) {

        // Replace current state and start a new word.
        return session.stateMachine.setState(new IdleState(
                session)).onWord(suggestion);
    }

    @Override
    public ComposerState onCursorMoved(boolean hasSelection) {
        return session.stateMachine.setState(new IdleState(
                session)).onCursorMoved(hasSelection);
    }

    @Override
    public ComposerState onDone() {
        return session.stateMachine.setState(new IdleState(session)).onDone();
    }
}
