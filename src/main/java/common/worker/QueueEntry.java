package common.worker;

/**
 * Pairs a task with its queue; a null task marks a wake-up entry.
 */
public final class QueueEntry {
    final TaskQueue queue;
    public final Task task;

    public QueueEntry(TaskQueue queue, Task task) {
        this.queue = queue;
        this.task = task;
    }
}
