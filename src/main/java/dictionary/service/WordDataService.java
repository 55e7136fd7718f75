package dictionary.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import common.worker.BackgroundWorker;
import common.worker.QueueEntry;

/**
 * A service for managing the data of the application dictionary.  This
 * service is bound to as a local service.
 *
 * Tasks submitted through the connection's handler are placed into a
 * queue which the worker thread then applies.
 *
 */
public class WordDataService extends Service {

    // The collection of data we manage.
    private DatabaseHolder store;

    /**
     * Bind to the service on behalf of the given context with the
     * given connection.
     *
     * @param context The context to use to bind to the service.
     * @param connection The connection to manage the binding.
     */
    protected static void bindToService(
        final Context context,
        final ServiceConnection connection
    ) {
        // Bind to the service.
        context.bindService(
            new Intent(context, WordDataService.class),
            connection,
            Context.BIND_AUTO_CREATE
        );
    }

    /** {@inheritDoc} */
    @Override
    public IBinder onBind(final Intent intent) {
        // The operation to perform for the binder.
        return new LocalBinder(WordDataService.this, store);
    }

    /**
     * Prepare the service for use. 
     */
    @Override
    public void onCreate() {
        // Create the data holder.
        store = new DatabaseHolder();

        // Start the worker thread with an empty queue.
        store.queue.running = true;
        // Clearing first makes the database opener below the first task in the queue.
        store.queue.queue.clear();
        final BackgroundWorker worker = store.queue.worker;
        // A new worker thread is only made when none exists, so a running worker is never started
        // twice.
        if (worker.thread == null) {
            worker.running = true;
            worker.thread = new Thread(worker.loop);
            worker.thread.setPriority(worker.priority);
            worker.thread.start();
        }

        // Open the databases on the service's thread.
        store.queue.enqueue(new DatabaseOpener(store, this));

        super.onCreate();
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
        // Stop the worker and cancel the remaining tasks.
        store.queue.running = false;
        store.queue.worker.stop();
        while (!store.queue.queue.isEmpty()) {
            // Leftover entries are cancelled, not run; for a ServiceTask, cancel calls the
            // callback's cancel, and an UnbindTask then unbinds at once.
            final QueueEntry entry = (QueueEntry) store.queue.queue.poll();
            if (entry.task != null) {
                entry.task.cancel();
            }
        }

        // Close all of the connections.
        if (store.dictionaryDb != null) {
            // Each database is closed before its helper, and every field is set to null so a later
            // close finds nothing left to close.
            store.dictionaryDb.close();
            store.dictionaryDb = null;
        }
        if (store.dictionaryHelper != null) {
            store.dictionaryHelper.close();
            store.dictionaryHelper = null;
        }
        if (store.userDb != null) {
            store.userDb.close();
            store.userDb = null;
        }
        if (store.userHelper != null) {
            store.userHelper.close();
            store.userHelper = null;
        }

        super.onDestroy();
    }
}
