package dictionary.lexicon;

import common.worker.StopSignal;

// Stops when the outer signal stops or when the manager's dirty flag is
// cleared.
final class ConditionWrapper implements StopSignal {
    final WordUpdateTask task;
    final StopSignal signal;

    ConditionWrapper(WordUpdateTask task, StopSignal signal) {
        this.task = task;
        this.signal = signal;
    }

    @Override
    public final boolean isStopped() {
        return signal.isStopped() || !task.manager.dirty;
    }
}
