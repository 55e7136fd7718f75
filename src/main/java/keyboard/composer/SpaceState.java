/*
 * Follows a committed space. A second space replaces that space with ". " in one batch edit and
 * returns a new idle state; every other key and event is handed to a fresh idle state.
 */
package keyboard.composer;

import dictionary.lexicon.Suggestion;
import dictionary.lexicon.Token;

import keyboard.input.InputConnectionUtil;

/** The state when the last key was a space. */
final class SpaceState implements ComposerState {
  private final InputHandler owner;

  SpaceState(InputHandler owner) {
    this.owner = owner;
  }

  @Override
  public ComposerState onBackspace() {
    return owner.stateMachine.setState(new IdleState(owner)).onBackspace();
  }

  @Override
  public ComposerState onKey(Token key) {
    if (key.symbol == ' ') {
      owner.connection.beginBatchEdit();
      // Deleting the character before the cursor removes the earlier space; e.g. "hi " becomes
      // "hi. ".
      InputConnectionUtil.deleteCharBeforeCursor(owner.connection);
      owner.connection.commitText(". ", 1);
      owner.connection.endBatchEdit();
      return new IdleState(owner);
    } else {
      return owner.stateMachine.setState(new IdleState(owner)).onKey(key);
    }
  }

  @Override
  public ComposerState onWord(Suggestion word) {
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

  /**
   * Callers run this right after creating the state; the cursor is stored inside the batch so the
   * selection update the space causes counts as the composer's own.
   */
  public void commitSpace() {
    owner.connection.beginBatchEdit();
    owner.connection.commitText(" ", 1);
    owner.lastCursor = InputConnectionUtil.getSelectionStart(owner.connection);
    owner.connection.endBatchEdit();
  }
}
