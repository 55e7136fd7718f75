package keyboard.composer;

import dictionary.lexicon.Suggestion;
import dictionary.lexicon.Token;

/**
 * Common interface for the different states in the state machine. Each
 * concrete state implements the abstract methods.
 */
interface ComposerState {
  /**
   * Each handler returns the state that should become current, and callers pass it to setState.
   */
  ComposerState onBackspace();

  ComposerState onKey(Token key);

  ComposerState onWord(Suggestion word);

  ComposerState onCursorMoved(boolean hasSelection);

  ComposerState onDone();
}
