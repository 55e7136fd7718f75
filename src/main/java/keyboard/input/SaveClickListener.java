/*
 * On click, hands any pending suggestion to suggestionsProvider.addPending, then clears it through
 * showSuggestionSave(null), so a second click finds nothing to add.
 */
package keyboard.input;

import android.view.View;
import android.view.View.OnClickListener;

public final class  SaveClickListener implements OnClickListener {
    final KeyboardController controller; 

    public SaveClickListener(KeyboardController keyboardController) {
        controller = keyboardController;
    }

    @Override
    public final void onClick(View v) {
        if (controller.pendingSuggestion != null ){
            controller.suggestionsProvider.addPending(controller.pendingSuggestion);
            
        }
        controller.showSuggestionSave(null);
       
    }
 
}
