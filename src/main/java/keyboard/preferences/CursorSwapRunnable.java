/*
 * On the main thread, puts a freshly queried cursor into the fragment's adapter and closes the
 * cursor it replaces. If no adapter exists yet, the new cursor is not swapped in.
 */
package keyboard.preferences;

import android.database.Cursor;

final class CursorSwapRunnable implements Runnable {
  final WordQueryCallback owner;
  final Cursor cursor;
  
  CursorSwapRunnable(WordQueryCallback owner, Cursor cursor) {
    this.owner = owner;
    this.cursor = cursor;
  }
  
  @Override
  public final void run() {
    if (owner.fragment.cursorAdapter != null) {
      // A non-null cursor returned by swapCursor is closed here.
      Cursor oldCursor = owner.fragment.cursorAdapter.swapCursor(cursor);
      if (oldCursor != null) {
        oldCursor.close();
      }
    }
  }
}
