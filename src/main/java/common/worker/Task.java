package common.worker;

/**
 * Unit of work queued by TaskQueue, then run or cancelled by its worker.
 */
public interface Task {

    void cancel();
}
