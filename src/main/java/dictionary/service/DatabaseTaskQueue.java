package dictionary.service;

import common.worker.StopSignal;
import common.worker.Task;
import common.worker.TaskQueue;

/**
 * The task queue of the service's worker thread.  This also serves as
 * the stop signal for the tasks it runs.
 *
 */
final class DatabaseTaskQueue extends TaskQueue implements StopSignal {
    /**
     * This flag is the stop signal handed to every task; onDestroy sets it false so running tasks
     * see isStopped.
     */
    volatile boolean running = true;

    DatabaseTaskQueue() {}

    /** {@inheritDoc} */
    @Override
    public void runTask(final Task task) {
        ((DatabaseTask)task).run(this);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isStopped() {
        return !running;
    }
}
