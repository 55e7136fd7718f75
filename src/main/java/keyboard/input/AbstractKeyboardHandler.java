package keyboard.input;

/**
 * Base for input handlers that take key events and suggestion saves.
 */
public abstract class AbstractKeyboardHandler extends BaseInputHandler implements KeyEventListener, SuggestionSaveListener {


}
