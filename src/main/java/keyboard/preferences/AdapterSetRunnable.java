/*
 * On the main thread, builds a SimpleCursorAdapter that shows each row's "word" column in
 * list_item_text of the list_item layout. It stores the adapter on the fragment and makes it the
 * fragment's list adapter; flags 0 registers no content observer.
 */
package keyboard.preferences;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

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
    // CursorSwapRunnable does nothing while this field is null, so later cursor swaps only take
    // effect once this has run.
    owner.fragment.cursorAdapter = new SimpleCursorAdapter(
        context, 
        R.layout.list_item, 
        cursor, 
        new String[]{ "word" }, 
        new int[]{ R.id.list_item_text }, 
        0);
    
    // The new adapter is stored on the fragment before it is passed to setListAdapter().
    owner.fragment.setListAdapter(owner.fragment.cursorAdapter);
  }
}
