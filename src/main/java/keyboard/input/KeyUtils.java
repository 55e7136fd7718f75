package keyboard.input;

import android.inputmethodservice.Keyboard.Key;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public final class KeyUtils {


    /**
     * Returns the primary key code of this key, or 0 if it has no single code.
     */
    public static int getKeyCode(Key key) {
        // Keys with no codes or more than one code give 0, so they never match a single key code.
        if (key == null || key.codes == null || key.codes.length != 1) {
            return 0;
        }
        return key.codes[0];

    }


    public static void  performEnterAction(EditorInfo info, InputConnection ic) {
        
        // Enter commits a newline when the editor gives no action or sets
        // IME_FLAG_NO_ENTER_ACTION. Otherwise it performs the action; for example,
        // IME_ACTION_SEARCH runs the search and inserts nothing.
        int imeOptionsActionId = info.imeOptions & (EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_MASK_ACTION); 
        // insert a newline when there is no editor action to perform
        boolean insertNewline = imeOptionsActionId == EditorInfo.IME_ACTION_UNSPECIFIED || imeOptionsActionId == EditorInfo.IME_ACTION_NONE  || (imeOptionsActionId & EditorInfo.IME_FLAG_NO_ENTER_ACTION) > 0;
        if (insertNewline) {
            ic.commitText("\n", 1);
        } else {
            ic.performEditorAction(info.imeOptions & (EditorInfo.IME_FLAG_NO_ENTER_ACTION | EditorInfo.IME_MASK_ACTION));
        }
    }

}
