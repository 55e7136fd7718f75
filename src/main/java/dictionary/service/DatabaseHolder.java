package dictionary.service;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * An object to manage the state of a running background service.
 * This wraps the open connections as well as the queue for incoming
 * tasks.
 * 
 */
final class DatabaseHolder {
    // The queue for incoming tasks.
    final DatabaseTaskQueue queue = new DatabaseTaskQueue();

    // The database helper for the out dictionary.
    SQLiteOpenHelper dictionaryHelper = null;
    
    // The database helper for the user dictionary.
    SQLiteOpenHelper userHelper = null;

    // The output dictionary for the service.
    SQLiteDatabase dictionaryDb;

    // The user dictionary database.
    SQLiteDatabase userDb;

    /**
     * The helpers and databases stay null until DatabaseOpener runs on the worker, which is why
     * onDestroy checks each one for null.
     */
    DatabaseHolder() {}
}
