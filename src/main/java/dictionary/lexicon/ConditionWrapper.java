package dictionary.lexicon;

import common.worker.StopSignal;

// Stops when the outer signal stops or when the manager's dirty flag is
// cleared.
final class ConditionWrapper implements StopSignal {
    final WordUpdateTask outer;
    final StopSignal inner;

    ConditionWrapper(WordUpdateTask task, StopSignal condition) {
        this.outer = task;
        this.inner = condition;
    }

    @Override
    public final boolean isStopped() {
        return inner.isStopped() || !outer.manager.dirty;
    }
}
