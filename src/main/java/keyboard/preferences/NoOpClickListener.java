package keyboard.preferences;

import android.content.DialogInterface;

/**
 * Click listener that does nothing.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * Dialog buttons dismiss on their own, so this button only closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
}
