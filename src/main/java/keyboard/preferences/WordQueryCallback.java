/*
 * Database callback that queries every word in the user database on the worker and posts a
 * CursorSwapRunnable to the fragment's main handler, where the cursor is swapped into the adapter.
 * Unlike AdapterCallback, it posts without checking whether the fragment is still added.
 */
package keyboard.preferences;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common.worker.StopSignal;

import dictionary.DictionaryDao;
import dictionary.service.DatabaseCallback;

final class WordQueryCallback implements DatabaseCallback {
  final UserDbFragment fragment;
  
  WordQueryCallback(UserDbFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void cancel() {
    // Do nothing
  }
  
  @Override
  public final void apply(SQLiteDatabase allWordsDb, SQLiteDatabase userDb, StopSignal signal) {
    Cursor cursor = DictionaryDao.queryAllWords(userDb);
    Runnable runnable = new CursorSwapRunnable(this, cursor);
    fragment.mainHandler.post(runnable);
  }
}
