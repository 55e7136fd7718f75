/*
 * Dialog button listener whose click does nothing, so only the dialog's own dismissal happens.
 */
package keyboard.preferences;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
  CancelClickListener() {
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
  }
}
