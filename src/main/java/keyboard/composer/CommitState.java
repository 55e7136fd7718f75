package keyboard.composer;

import java.util.ArrayList;

import dictionary.lexicon.Suggestion;
import dictionary.lexicon.Token;
import keyboard.input.InputConnectionUtil;

/**
 * Commit state: tracks a word region until the cursor leaves it.
 */
final class CommitState implements ComposerState {
    /**
     * Reference to the parent session.
     */
    final InputHandler session;

    /**
     * Whether suggestions were already cleared.
     */
    private boolean finished;

    /**
     * Start of the tracked word region, -1 when unknown.
     */
    int start;

    /**
     * End of the tracked word region, -1 when unknown.
     */
    int end;

    /**
     * Allocate a new CommitState handler.
     *
     * @param session parent session
     */
    CommitState(InputHandler session) {
        // With both bounds -1, onCursorMoved treats any cursor as outside the region and leaves on the
        // first commit.
        this.session = session;
        finished = false;
        start = -1;
        end = -1;
    }

    /**
     * Clear word suggestions once.
     */
    private void resync() {
        // Finished tracking previous word.
        if (!finished) {
            // Clear suggestions
            if (session.resultCallback != null) {
                session.resultCallback.onResults(new ArrayList<>());
            }

            // Set even when there is no suggestions target, so later calls do nothing.
            finished = true;
        }
    }

    /**
     * Stays in this state: deletes one character before the cursor, then clears suggestions once.
     */
    @Override
    public ComposerState onBackspace() {

        // Begin operations
        session.connection.beginBatchEdit();

        // Cancel composing if needed.
        session.connection.finishComposingText();

        // Delete text
        InputConnectionUtil.deleteCharBeforeCursor(session.connection);

        // Fire changes
        InputHandler.onTextChanged(session);
        session.connection.endBatchEdit();

        // Resync session
        resync();

        return this;
    }

    @Override
    public ComposerState onKey(Token raw) {

        // Begin operations
        session.connection.beginBatchEdit();

        // Cancel composing if needed.
        session.connection.finishComposingText();

        // Next state
        ComposerState next = this;

        // A letter after the cursor means the key lands inside a word, so it is committed in place
        // and this state stays. Otherwise a new IdleState replays the key inside the batch
        // edit opened above.
        if (InputConnectionUtil.isLetterAfterCursor(session.connection)) {

            // Commit the key's text in place.
            if (raw.hasSymbol()) {
                session.connection.commitText(String.valueOf(raw.symbol), 1);
            } else {
                // A token without a symbol commits its first two alternatives, so at least two
                // must exist.
                session.connection.commitText(String.valueOf(raw.alternatives[0]), 1);
                session.connection.commitText(String.valueOf(raw.alternatives[1]), 1);
            }

            // Fire changes
            InputHandler.onTextChanged(session);

            // Resync session
            resync();

        } else {

            // New word. Replace current state.
            next = session.stateMachine.setState(new IdleState(
                    session)).onKey(raw);
        }

        // Commit operations
        session.connection.endBatchEdit();

        return next;
    }

    @Override
    public ComposerState onWord(Suggestion suggestion) {

        // New separator. Finish previous word and start the new one.
        ComposerState next = this;
        // Only the first pick is passed on; once finished, picks are ignored and this state is
        // kept.
        if (!finished) {

            // Replace current state and start a new word.
            next = session.stateMachine.setState(new IdleState(
                    session)).onWord(suggestion);

            // Resync session
            resync();
        }

        return next;
    }

    /**
     * The region is half-open: with start 4 and end 9, cursors 4 to 8 keep tracking and 9 leaves.
     */
    @Override
    public ComposerState onCursorMoved(boolean hasSelection) {

        // Current cursor position.
        int cursor = InputConnectionUtil.getSelectionStart(session.connection);

        // Next state
        ComposerState next = this;

        // Cursor left the tracked region? Resync session
        if (cursor < start || cursor >= end || finished || hasSelection) {

            // Cancel commit if needed
            session.connection.finishComposingText();

            // Resync session
            resync();

            // Start a new word
            next = session.stateMachine.setState(new IdleState(
                    session)).onCursorMoved(hasSelection);
        }

        return next;
    }

    @Override
    public ComposerState onDone() {

        // Cancel commit if needed
        session.connection.finishComposingText();

        // Resync session
        resync();

        // Start a new word
        return session.stateMachine.setState(new IdleState(session)).onDone();
    }
}
