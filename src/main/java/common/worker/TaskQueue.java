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
     * Receives a taken task to run while the stop signal is not set; does nothing by
     * default.
     */
    public void runTask(Task task) {
    }
}
