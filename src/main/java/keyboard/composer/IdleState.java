package keyboard.composer;

import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import dictionary.CharClasses;
import dictionary.lexicon.Suggestion;
import dictionary.lexicon.Token;
import keyboard.input.InputConnectionUtil;

/**
 * State with no word being composed.
 */
final class IdleState implements ComposerState {

    /**
     * Reference to the parent session.
     */
    final InputHandler session;

    /**
     * Allocate a new ComposingState handler.
     *
     * @param session parent session
     */
    IdleState(InputHandler session) {
        this.session = session;
    }

    /**
     * Find current word at cursor and migrate as needed.
     *
     * @return migrated state
     */
    private ComposerState findWordAtCursor(boolean backspace) {

        // Stays null when no word touches the cursor; callers then fall back to their own
        // handling.
        ComposerState next = null;

        // Letter after the cursor?
        boolean letterAfter = InputConnectionUtil.isLetterAfterCursor(session.connection);

        // Cursor position.
        int cursor = InputConnectionUtil.getSelectionStart(session.connection);

        // Check current input for existing word.
        WordInfo current = null;

        // Part of a previous word possibly spliced to the beginning
        // of the current word?
        InputConnection ic = session.connection;
        CharSequence beforeChar = ic.getTextBeforeCursor(1, 0);
        // Missing or empty text before the cursor counts as no partial word.
        boolean beforePartial = beforeChar != null && beforeChar.length() > 0
                ? WordChars.isWordChar(beforeChar.charAt(0))
                : false;

        // Find word at cursor
        if (beforePartial || InputConnectionUtil.isLetterAfterCursor(ic)) {

            // Create word info
            current = new WordInfo();

            // Parse previous word
            String beforeText = ic.getTextBeforeCursor(32, 0).toString();
            // Takes up to 32 characters and scans back until a character is neither a letter nor
            // an inner word character. Example: "a cat" with the cursor at the end gives "cat".
            int beforeLength = beforeText.length();
            int beforeBegin;
            for (beforeBegin = beforeLength - 1; beforeBegin >= 0; beforeBegin--) {
                char c = beforeText.charAt(beforeBegin);
                if (!Character.isLetter(c) && !CharClasses.isInnerWordChar(c)) {
                    break;
                }
            }
            // The loop stops one before the word's first character, or at -1 if the whole text
            // matched.
            beforeBegin++;
            String wordBefore = beforeText.substring(beforeBegin, beforeLength);

            // Parse next word
            String afterText = ic.getTextAfterCursor(32, 0).toString();
            int afterLength = afterText.length();
            int afterEnd;
            for (afterEnd = 0; afterEnd < afterLength; afterEnd++) {
                char c = afterText.charAt(afterEnd);
                if (!Character.isLetter(c) && !CharClasses.isInnerWordChar(c)) {
                    break;
                }
            }
            // The entry test and these scans use different character tests, so the word can still
            // be empty; then no word is reported.
            String wordAfter = afterText.substring(0, afterEnd);

            // Build word from contextual conversion
            String word = wordBefore + wordAfter;

            // Non-empty word?
            if (word.length() > 0) {

                // Setup composing text
                if (cursor < 0) {
                    // With an unknown cursor position, the word is deleted and re-inserted as
                    // composing text. Otherwise it is only marked: cursor 10 with "ca" before and
                    // "t" after marks 8 to 11.
                    ic.deleteSurroundingText(wordBefore.length(), wordAfter.length());
                    ic.setComposingText(word, 1);
                } else {
                    ic.setComposingRegion(cursor - wordBefore.length(), cursor + wordAfter.length());
                }

                current.word = word;
                current.cursor = cursor;

                // begin receives the word start and end the word end, which CommitState uses as
                // its region. Both are set only when the position is known.
                if (cursor >= 0) {
                    current.begin = cursor - wordBefore.length();
                    current.end = cursor + wordAfter.length();
                }
            } else {
                current = null;
            }
        }

        // Current word found?
        if (current != null) {
            String currentWord = current.word;

            // Find word in cache first
            if (session.lookup.cache.map.containsKey(currentWord) && backspace) {
                // A cached state is reused only on backspace and is removed from the cache, so it
                // serves once.
                ComposingState cached = (ComposingState) session.lookup.cache.get(currentWord);
                next = cached;
                session.lookup.cache.map.remove(currentWord);
                cached.refreshComposing();

            } else if (letterAfter) {

                // Letters after the cursor. Compose the word and track its region.
                new ComposingState(session).appendString(currentWord);

                // The word is composed, but the returned state is a CommitState tracking the
                // word's span.
                CommitState commit = new CommitState(session);
                commit.start = current.begin;
                commit.end = current.end;
                next = commit;

            } else {
                // Build up ComposingState.
                ComposingState composing = new ComposingState(session);
                next = composing;
                composing.appendString(currentWord);
            }
        }

        return next;
    }

    @Override
    public ComposerState onBackspace() {

        // Find current word at cursor
        CharSequence typed = session.connection.getTextBeforeCursor(32, 0);
        ComposerState next = findWordAtCursor(true);
        if (next == null) {
            // If not found, just do what is automatically assumed.
            InputConnectionUtil.deleteCharBeforeCursor(session.connection);

            // Fire changes
            InputHandler.onTextChanged(session);

            // Refresh suggestions
            InputHandler.resetSuggestions(session);
            next = new IdleState(session);
        } else if (TextUtils.equals(typed, session.connection.getTextBeforeCursor(32, 0))) {
            // Delegate to the word's state, unless restoring it brought back the word as typed
            // before a correction: that undo is the whole backspace.
            next = next.onBackspace();
        }

        return next;
    }

    @Override
    public ComposerState onKey(Token raw) {

        // Letters and tokens with alternatives start or continue a word; any other symbol is
        // committed directly.
        if (raw.hasAlternatives() || Character.isLetter(raw.symbol)) {

            // Find current word at cursor
            ComposerState next = findWordAtCursor(false);
            if (next != null) {
                return next.onKey(raw);
            }
        }

        // Default to appending a token
        ComposerState next;
        if (raw.hasAlternatives() || Character.isLetter(raw.symbol)) {
            next = session.stateMachine.setState(new ComposingState(
                    session)).onKey(raw);
        } else {
            session.connection.beginBatchEdit();
            session.connection.commitText(String.valueOf(raw.symbol), 1);
            InputHandler.onTextChanged(session);
            session.connection.endBatchEdit();
            next = new IdleState(session);
        }

        return next;
    }

    @Override
    public ComposerState onWord(Suggestion suggestion) {

        // Replace current state and start a new word.
        session.connection.beginBatchEdit();
        session.connection.commitText(suggestion.word, 1);
        InputHandler.onTextChanged(session);
        session.connection.endBatchEdit();

        // Reset machine
        session.clearSuggestions();
        return new PickedWordState(session);
    }

    @Override
    public ComposerState onCursorMoved(boolean hasSelection) {

        ComposerState next;

        if (hasSelection) {
            // A selection: let raw key events do the deleting.
            InputHandler.resetSuggestions(session);
            next = new DeleteState(session);

        } else {
            next = findWordAtCursor(false);
            if (next == null) {
                InputHandler.resetSuggestions(session);
                next = new IdleState(session);
            }
        }

        return next;
    }

    @Override
    public ComposerState onDone() {
        return new IdleState(session);
    }
}
