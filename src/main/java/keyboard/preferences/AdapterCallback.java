/*
 * Runs as a dictionary database callback: it queries every word in the user database and wraps the
 * cursor in an AdapterSetRunnable stored on the fragment. It then posts that runnable to the
 * fragment's main handler, but only while the fragment is still added, with the check and the post
 * done together.
 */
package keyboard.preferences;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common.worker.StopSignal;

import dictionary.DictionaryDao;
import dictionary.service.DatabaseCallback;

final class AdapterCallback implements DatabaseCallback {
  final UserDbFragment fragment;
  
  AdapterCallback(UserDbFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void cancel() {
    // Ignore
  }
  
  @Override
  public final void apply(SQLiteDatabase allWordsDb, SQLiteDatabase userDb, StopSignal signal) {
    Cursor readCursor = DictionaryDao.queryAllWords(userDb);
    Context callbackContext = fragment.getActivity();
    // The runnable is kept on the fragment as well as posted, so the fragment holds a reference to
    // the latest pending adapter setup.
    fragment.pendingRunnable = new AdapterSetRunnable(this, callbackContext, readCursor);
    
    // Checking isAdded() and posting are done together under fragment.lock.
    synchronized (fragment.lock) {
      if (fragment.isAdded()) {
        fragment.mainHandler.post(fragment.pendingRunnable);
      }
    }
  }
}
