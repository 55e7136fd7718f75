/*
 * Worker that takes entries from its TaskQueue and runs their tasks in arrival order. stop wakes
 * it by enqueuing an entry with a null task.
 */
package common.worker;

final class PollingWorker extends BackgroundWorker {

	final TaskQueue owner;
	private final QueueEntry sentinel;
	
	PollingWorker(TaskQueue taskQueue) {
		this.owner = taskQueue;
		sentinel = new QueueEntry(this.owner, null);
	}
	
	@Override
	protected final void process(StopSignal stopSignal) {
		
        try {
            if (!stopSignal.isStopped()) {
                // take blocks until an entry arrives; a null-task entry only wakes the worker.
                QueueEntry entry = (QueueEntry) this.owner.queue.take();
                if (entry.task != null) {
                    if (!stopSignal.isStopped()) {
                        this.owner.runTask(entry.task);
                    } else {
                        // A task taken after stopping is cancelled instead of run.
                        entry.task.cancel();
                    }
                }
            }
        } catch (InterruptedException ex) {
        }
    }
	

	@Override
	protected final void wake() {

		this.owner.queue.add(this.sentinel);
	}


    
}
