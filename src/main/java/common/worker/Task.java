package common.worker;

/**
 * Unit of work queued by TaskQueue, then executed or skipped by its worker.
 */
public interface Task {

    void execute();
}
