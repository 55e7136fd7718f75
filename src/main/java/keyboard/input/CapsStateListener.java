package keyboard.input;

/**
 * A generic caps mode listener for the various capitalization states of a keyboard.
 */
public interface CapsStateListener {
  /**
   * Notifies the listener that the caps mode has changed.
   */
  void onCapsChanged(int capsMode);
}
