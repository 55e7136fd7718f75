/*
 * Disables the dialog's positive button when it shows, so it stays off until a text watcher turns
 * it back on.
 */
package keyboard.preferences;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class DisableOkOnShowListener implements DialogInterface.OnShowListener {
  final AlertDialog dialog;
  
  DisableOkOnShowListener(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onShow(DialogInterface dialogInterface) {
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
  }
}
