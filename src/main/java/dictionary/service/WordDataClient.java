package dictionary.service;

import android.content.Context;

/**
 * A wrapper for the dictionary service connection.  This binds to the
 * service and provides an interface for submission of work tasks to
 * the service.
 *
 */
public final class WordDataClient {
    // The context this uses.
    final Context context;

    // The connection this wraps.
    private final ServiceLink connection;

    /**
     * Create a new service connection on behalf of the given context.
     *
     * @param context The context to use to bind to the service.
     */
    private WordDataClient(
        final Context context
    ) {
        // Create a connection.
        this.context = context;
        // The link binds with the application context that connect passes, so the binding does not
        // hold on to the caller's own context.
        connection = new ServiceLink(this.context);
    }

    /**
     * Binding starts at once; tasks enqueued before the service connects wait in the link and are
     * sent when it does.
     */
    public static WordDataClient connect(final Context context) {
    	// Create and connect a new client.
    	final WordDataClient client = new WordDataClient(
			context.getApplicationContext()
		);
        WordDataService.bindToService(client.context, client.connection);

        return client;
    }

    /**
     * Unbind from the service once the queued tasks have been handled.
     */
    public final void disconnect() {
        // Disconnect within the service.
        connection.enqueue(
            new UnbindTask(connection)
        );
    }

    /**
     * Enqueue a task to act on the word data.  This will be executed on
     * the service's thread.
     *
     * @param task The task to schedule for execution.
     */
    public final void enqueue(
        final DatabaseCallback task
    ) {
        // Enqueue the event.
        connection.enqueue(task);
    }
}
