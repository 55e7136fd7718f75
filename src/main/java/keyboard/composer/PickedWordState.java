/*
 * Follows a picked word. A letter key, a key with alternatives or another word first sends a space
 * key to a fresh idle state and is then replayed on another fresh idle state. A space key commits
 * one space and moves to SpaceState, where a second space turns into ". "; other keys, backspace,
 * cursor moves and Done pass unchanged to a fresh idle state.
 */
package keyboard.composer;

import dictionary.lexicon.Suggestion;
import dictionary.lexicon.Token;

/** State that inserts a space before the next letter or word. */
final class PickedWordState implements ComposerState {
  private final InputHandler owner;

  PickedWordState(InputHandler owner) {
    this.owner = owner;
  }

  private void insertSpace() {
    Token space = new Token();
    space.symbol = ' ';
    owner.stateMachine.setState(new IdleState(owner)).onKey(space);
  }

  @Override
  public ComposerState onBackspace() {
    return owner.stateMachine.setState(new IdleState(owner)).onBackspace();
  }

  @Override
  public ComposerState onKey(Token key) {
    // Digits count as non-letters here, unlike in WordChars, so a digit follows a picked word
    // without a space.
    if (!key.hasAlternatives() && !Character.isLetter(key.symbol)) {
      if (key.symbol == ' ') {
        SpaceState state = new SpaceState(owner);
        state.commitSpace();
        return state;
      } else {
        return owner.stateMachine.setState(new IdleState(owner)).onKey(key);
      }
    } else {
      insertSpace();
      return owner.stateMachine.setState(new IdleState(owner)).onKey(key);
    }
  }

  @Override
  public ComposerState onWord(Suggestion word) {
    insertSpace();
    return owner.stateMachine.setState(new IdleState(owner)).onWord(word);
  }

  @Override
  public ComposerState onCursorMoved(boolean hasSelection) {
    return owner.stateMachine.setState(new IdleState(owner)).onCursorMoved(hasSelection);
  }

  @Override
  public ComposerState onDone() {
    return owner.stateMachine.setState(new IdleState(owner)).onDone();
  }
}
