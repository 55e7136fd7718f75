/*
 * Applies a toggle to the controller's saveBar: true sets it to GONE and false makes it VISIBLE.
 * The field is read on each call, and nothing happens while it is null.
 */
package keyboard.input;

import android.view.View;

final class SaveBarVisibilityListener implements ToggleListener{
    final KeyboardController controller;

    SaveBarVisibilityListener(KeyboardController keyboardController) {
        this.controller = keyboardController;
    }
    
    @Override
    public final void onToggle(boolean hidden) {
        if (this.controller.saveBar != null) {
            if (hidden) {
                this.controller.saveBar.setVisibility(View.GONE);
            } else {
                this.controller.saveBar.setVisibility(View.VISIBLE);
            }
        }
    }

}
