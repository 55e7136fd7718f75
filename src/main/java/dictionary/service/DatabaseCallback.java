package dictionary.service;

import android.database.sqlite.SQLiteDatabase;

import common.worker.StopSignal;

/**
 * A callback run on the service thread.  This exposes the SQLite
 * database connections as well as the task cancellation for
 * shutdowns.
 *
 */
public interface DatabaseCallback {
	/**
	 * Cancel this task.
	 */
	void cancel();

    /**
     * Apply the callback to the connected databases.
     *
     * @param outputDb The open read/write dictionary for output words.
     * @param userDb The read/write user dictionary database.
     * @param stop The signal to determine if processing should
     * continue.
     */
    void apply(
        SQLiteDatabase outputDb,
        SQLiteDatabase userDb,
        StopSignal stop
    );
}
