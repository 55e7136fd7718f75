/*
 * Maps visibility changes onto the controller's suggestionOverlay. True makes it VISIBLE; false
 * makes it GONE, so the overlay also gives up its layout space.
 */
package keyboard.input;

import android.view.View;

final class ExtraRowVisibilityListener implements VisibilityListener {
    final KeyboardController controller;

    ExtraRowVisibilityListener(KeyboardController controller) {
        this.controller = controller;
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        if (visible) {
            this.controller.suggestionOverlay.setVisibility(View.VISIBLE);
        } else {
            this.controller.suggestionOverlay.setVisibility(View.GONE);
        }
    }
}
