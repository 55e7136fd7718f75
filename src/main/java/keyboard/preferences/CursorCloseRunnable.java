package keyboard.preferences;

import android.database.Cursor;

final class CursorCloseRunnable implements Runnable {
  final WordQueryCallback owner;
  final Cursor cursor;
  
  CursorCloseRunnable(WordQueryCallback owner, Cursor cursor) {
    this.owner = owner;
    this.cursor = cursor;
  }
  
  @Override
  public final void run() {
    // Nothing is swapped until an adapter exists.
    if (owner.fragment.cursorAdapter != null) {
      // A non-null cursor returned by swapCursor is closed here.
      Cursor cursor1 = owner.fragment.cursorAdapter.swapCursor(cursor);
      if (cursor1 != null) {
        cursor1.close();
      }
    }
  }
}
