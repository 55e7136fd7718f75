package dictionary.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Plain handler for the message queue of the bound connection.  This
 * will enqueue incoming messages to perform within the service.
 *
 */
final class ConnectionHandler extends Handler {
	// A variable to track that an unbind request has occurred.
	private boolean unbindRequested = false;

	// The link this acts on.
	final ServiceLink link;

    // The message code for a post event.
    protected static final int POST = 1;

    // The message code for a shutdown event.
    protected static final int UNBIND = 2;

    /**
     * The link passes the main looper, so every message is handled on the main thread.
     */
    ConnectionHandler(
    	final ServiceLink link,
    	final Looper looper
    ) {
    	super(looper);

    	this.link = link;
    }

    /**
     * Enqueue the given event as a task within the service.
     */
    @Override
    public final void handleMessage(
        final Message event
    ) {
        // Handle the given message.
        switch (event.what) {
            case POST:
            	// Pass the task up to the service.
                final DatabaseHolder holder = link.store;
                // Store is set here because POST messages are only sent once onServiceConnected
                // has assigned it.
                final DatabaseCallback task =
                    (DatabaseCallback)event.obj;

                holder.queue.enqueue(
                	new ServiceTask(
                    	holder,
                		// Track the task to be submitted.
                    	task
                   )
                );
                break;

            // The flag only marks the request; the check below unbinds once no POST is still
            // queued, so earlier tasks still reach the service.
            case UNBIND:
            	// We unbind at the next run through the queue.  Track the
            	// event.
            	this.unbindRequested = true;
                break;

            default:
                // Let the super class handle the message.
                super.handleMessage(event);
                break;
        }

        // Check if the service is drained.
        if (
            // The service needs to be shutdown.
            this.unbindRequested
            // The service is drained of events.
            && !hasMessages(ConnectionHandler.POST)
        ) {
            // Check if the service is bound.
            if (link.bound) {
            	// This check runs after every message, so a request made while posts remain is
            	// carried out on the last of them.
            	link.context.unbindService(link);
            }
        }
    }
}
