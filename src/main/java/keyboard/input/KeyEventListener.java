package keyboard.input;

/** Handles key events. */
public interface KeyEventListener {

    /** A single character has been entered. */
    public void onChar(char c);

    /** A simple key with no compose action has been pressed. */
    public void onKeyCode(int code);

    /** A complex event with multiple characters involved has occurred. */
    public void onText(char[] text, float confidence);
}
