/*
 * Click listener that clears the controller's pending suggestion by calling
 * showSuggestionSave(null), which reports the save bar as not visible through saveBarListener.
 */
package keyboard.input;

import android.view.View;
import android.view.View.OnClickListener;

public final class ClearSaveClickListener implements OnClickListener {
    final KeyboardController controller;

    public ClearSaveClickListener(KeyboardController keyboardController) {
        controller = keyboardController;
    }

    @Override
    public final void onClick(View v) {
        controller.showSuggestionSave(null);
    }

}
