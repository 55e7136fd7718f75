/*
 * Holds the current composer state. setState returns its argument, so callers can chain the next
 * event onto a fresh state, and advanceWith stores the cursor-moved transition.
 */
package keyboard.composer;

/** A very simple state machine. */
public final class StateMachine {
  ComposerState state = null;

  public StateMachine(ComposerState state) {
    setState(state);
  }

  public ComposerState setState(ComposerState newState) {
    state = newState;
    return state;
  }

  public void advanceWith(boolean hasSelection) {
    setState(state.onCursorMoved(hasSelection));
  }
}
