package dictionary.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

/**
 * A class for managing a connection to a service.  This places any
 * events submitted before the connection is connected into a queue to
 * be submitted after the connection opens.
 *
 */
final class ServiceLink implements ServiceConnection {
	// The context to bind with.
	final Context context;
	
    // The data held by the bound service.
	DatabaseHolder store;

    // The handler for the service.
    Handler handler = null;

    // The pre connection event queue.
    private final LinkedList pending = new LinkedList();

    // The lock for the pending event queue.
    private final Object lock = new Object();

    // The connection is not connected yet.
    boolean bound = false;

    /**
     * Create a new, unbound service connection.
     */
    public ServiceLink(
    	final Context context
    ) {
    	// Save the context.
    	this.context = context;

    	// Create the handler on the main thread.
    	handler = new ConnectionHandler(
    		this,
    		Looper.getMainLooper()
    	);
    }

    /**
     * Post an incoming task for the service.  This will wait until the
     * service has come online if necessary.
     *
     * @param task The task to have submitted.
     */
    public final void enqueue(final DatabaseCallback task) {
        // Build a message for the event.
        final Message event =
            Message.obtain(
                handler,
                ConnectionHandler.POST,
                task
            );

        // Check if the connection is bound.
        synchronized(lock) {
        	// Checking bound and adding to pending under one lock keeps a task from landing in
        	// pending after onServiceConnected has flushed it, where it would wait forever.
        	if (bound) {
        		// The connection is bound, send out the task.
        		handler.sendMessage(event);
        	}
        	else {
        		// The connection is waiting.
        		pending.add(event);
        	}
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void onServiceConnected(
        final ComponentName className,
        final IBinder localBinder
    ) {
    	// Store is set before the held messages are sent, because the handler reads it for every
    	// POST; flushing under the lock keeps held tasks ahead of new ones.
    	synchronized (lock) {
	        // Mark the connection as active.
    		bound = true;
	
	        // Bind through the service.
	        store = ((LocalBinder)localBinder).store;
	
	        // Send out all of the enqueued tasks.
	        while(!pending.isEmpty()) {
	            // Send the task out now.
	            handler.sendMessage((Message)pending.poll());
	        }
    	}
    }

    /** {@inheritDoc} */
    @Override
    public final void onServiceDisconnected(final ComponentName className) {
    	// After a disconnect, new tasks wait in pending again until the service reconnects.
    	synchronized (lock) {
    		// Mark the connection as inactive.
	        bound = false;
    	}
    }
}
