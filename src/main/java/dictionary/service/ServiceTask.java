package dictionary.service;

import common.worker.StopSignal;

/**
 * A task to apply external activity on the worker thread.
 *
 */
final class ServiceTask implements DatabaseTask {
    // The data this acts on.
    final DatabaseHolder holder;

    // The actual task that should be executed against the thread.
    final DatabaseCallback task;

    /**
     * Wraps a client callback so the worker queue can run it against the holder's connections.
     */
    ServiceTask(
        final DatabaseHolder holder,
        final DatabaseCallback task
    ) {
        this.holder = holder;
        this.task = task;
    }

    /**
     * This will inform the task to cancel its processing.
     */
    @Override
    public final void cancel() {
        // onDestroy calls this on leftover tasks instead of running them.
        task.cancel();
    }

    /**
     * This will trigger the application of the service task.
     * 
     * @param stop The signal to determine if processing should
     * continue.
     */
    @Override
    public final void run(final StopSignal stop) {
        // The connections are read when the task runs, not when it is queued.
        task.apply(holder.dictionaryDb, holder.userDb, stop);
    }
}
