package dictionary.lexicon;

import android.database.sqlite.SQLiteDatabase;

import common.worker.StopSignal;
import dictionary.DictionaryDao;
import dictionary.service.DatabaseCallback;

// Loads both databases into the manager's WordStore. The ConditionWrapper
// stops the load once the outer signal stops or the manager's dirty flag is
// cleared.
public final class WordUpdateTask implements DatabaseCallback {
    final WordManager manager;

    public WordUpdateTask(WordManager manager) {
        this.manager = manager;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void apply(SQLiteDatabase dictDb, SQLiteDatabase userDb, StopSignal stop) {
        StopSignal condition = new ConditionWrapper(this, stop);
        DictionaryDao.loadBigrams(userDb, WordManager.getStore(manager), condition);
        DictionaryDao.loadBigrams(dictDb, WordManager.getStore(manager), condition);
        DictionaryDao.loadWords(userDb, WordManager.getStore(manager), condition);
        DictionaryDao.loadWords(dictDb, WordManager.getStore(manager), condition);
        condition.isStopped();
    }
}
