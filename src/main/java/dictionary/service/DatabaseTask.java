package dictionary.service;

import common.worker.StopSignal;
import common.worker.Task;

/**
 * A work unit for the background worker to run.
 *
 */
interface DatabaseTask extends Task {
    /**
     * Apply some amount of work on the backgrounded thread.
     * 
     * @param signal The signal to determine if the service should
     * continue running.
     */
    void run(StopSignal signal);
}
