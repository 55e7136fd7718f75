package common.worker;

import java.util.concurrent.LinkedBlockingQueue;

/**
 *   Class for enqueueing tasks that should be executed in the order of their addition.
 *   For this purpose, it uses internally a thread-safe {@link LinkedBlockingQueue}.
 */
public class TaskQueue {

    public final LinkedBlockingQueue queue;
    public BackgroundWorker worker;
    private final Marker helper;

    public TaskQueue() {
        this.queue = new LinkedBlockingQueue();
        this.worker = new PollingWorker(this);
        this.helper = null;
    }
    
    public final void enqueue(Task task) {
	    // The polling worker takes entries in insertion order.
	    this.queue.add(new QueueEntry(this, task));
    }
    
    /**
     * Receives a taken task that is not executed, depending on the stop signal; does nothing by
     * default.
     */
    public void onSkipped(Task task) {
    }
}
