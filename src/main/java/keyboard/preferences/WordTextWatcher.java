/*
 * Enables the dialog's positive button only while the typed text, trimmed and passed through
 * TextNormalizer.normalizeKey, is non-empty.
 */
package keyboard.preferences;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;

final class WordTextWatcher implements TextWatcher {
  final AlertDialog dialog;
  
  WordTextWatcher(AlertDialog dialog) {
    this.dialog = dialog;
  }
  
  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    String word = dictionary.TextNormalizer.normalizeKey(s.toString().trim());
    // The check runs after every edit, deletions included, so clearing the field turns the button
    // back off.
    boolean enabled = word.length() > 0;
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enabled);
  }
}
