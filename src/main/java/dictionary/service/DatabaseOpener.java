package dictionary.service;

import android.content.Context;

import common.worker.StopSignal;

/**
 * A task to open the database connections.
 *
 */
final class DatabaseOpener implements DatabaseTask {
    // The collection of data this opens connections for.
    final DatabaseHolder holder;

    // The context this holds for database creation.
    final Context context;

    /**
     * Both helpers keep a reference to this opener.
     */
    DatabaseOpener(
        final DatabaseHolder holder,
        final Context context
    ) {
        this.holder = holder;
        this.context = context;
    }

    /**
     * Nothing to cancel for this task.
     */
    @Override
    public final void cancel() {}

    /** {@inheritDoc} */
    @Override
    public void run(
        final StopSignal stop
    ) {
        // Connect to the output dictionary.
        holder.dictionaryHelper = new OutDictionaryHelper(
            this,
            this.context,
            this.context.getDatabasePath(
                "out_dictionary"
            ).getAbsolutePath()
        );
        // getWritableDatabase creates or upgrades the file on first use, which is why opening runs
        // as a worker task.
        holder.dictionaryDb = holder.dictionaryHelper
            .getWritableDatabase();

        // Connect to the user's dictionary.
        holder.userHelper = new UserDictionaryHelper(
            this,
            this.context,
            this.context.getDatabasePath(
                "user_dictionary.sqlite"
            ).getAbsolutePath()
        );
        // The output dictionary opens first; if it throws, userDb stays null.
        holder.userDb = holder.userHelper.getWritableDatabase();
    }
}
