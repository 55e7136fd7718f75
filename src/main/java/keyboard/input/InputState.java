package keyboard.input;

/**
 * State information about the current input session.
 */
public final class InputState {
  
  /**
   * The shift state.
   */
  public int shiftState = 2;
}
