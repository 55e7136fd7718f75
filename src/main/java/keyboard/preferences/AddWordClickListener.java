/*
 * Opens an "Add a new word" dialog with one text field that has suggestions turned off. The Add
 * button starts disabled when the dialog shows and is enabled by WordTextWatcher only while the
 * normalized text is non-empty. WordAddListener gets the field, the context and a
 * RefreshListRunnable that reloads the fragment's word list.
 */
package keyboard.preferences;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.thumodynamic.typidy_trial.R;

final class AddWordClickListener implements View.OnClickListener {
  final UserDbFragment fragment;
  
  AddWordClickListener(UserDbFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {       
    Context context = fragment.getActivity();
    RefreshListRunnable refreshList = new RefreshListRunnable(this);
        
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    View view = View.inflate(context, R.layout.edit_layout, null);
    final EditText input = view.findViewById(R.id.dlg_edit_text);
    input.setHint("Type a new word");
    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    builder.setView(view);
    builder.setTitle("Add a new word");
    builder.setPositiveButton("Add", new WordAddListener(input, context, refreshList));
    builder.setNegativeButton("Cancel", new NoOpClickListener());
    
    final AlertDialog dialog = builder.create();
    // Both listeners are attached to the built dialog, because its positive button can only be
    // fetched from a created dialog.
    input.addTextChangedListener(new WordTextWatcher(dialog));
    dialog.setOnShowListener(new DisableOkOnShowListener(dialog));
    
    dialog.show();
  }
}
