package dictionary.service;

import android.os.Binder;

/**
 * Binder for a local service connection.  This hands out the data
 * holder of the given service.
 *
 */
final class LocalBinder extends Binder {
	// The service this applies to.
	private final WordDataService service;

	// The managed data for the service.
    final DatabaseHolder store;

    /**
     * Create a new binder for a service.
     *
     * @param service The service this is for.
     * @param store The data held by the service.
     */
    public LocalBinder(
    	final WordDataService service,
        final DatabaseHolder store
    ) {
        // The binder carries the service's data holder so a client in the same process can reach
        // the task queue directly.
        this.service = service;
        // Bind to these values.
        this.store = store;
    }
}
