package keyboard.preferences;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.bk;

import com.thumodynamic.typidy_trial.R;

final class AdapterSetRunnable implements Runnable {
  final AdapterCallback owner;
  final Context context;
  final Cursor cursor;
  
  AdapterSetRunnable(AdapterCallback owner, Context context, Cursor cursor) {
    this.owner = owner;
    this.context = context;
    this.cursor = cursor;
  }

  @Override
  public final void run() {
    // Maps the "word" column of each row to the item's text view.
    owner.fragment.cursorAdapter = new bk(
        context, 
        cursor, 
        new String[]{ "word" }, 
        new int[]{ R.id.list_item_text });
    
    // The new adapter is stored on the fragment before it is passed to a().
    owner.fragment.a(owner.fragment.cursorAdapter);
  }
}
