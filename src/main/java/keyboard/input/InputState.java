package keyboard.input;

/**
 * State information about the current input session.
 */
public final class InputState {
  
  /**
   * The autocorrect level.
   */
  public int autocorrectLevel = 2;
}
