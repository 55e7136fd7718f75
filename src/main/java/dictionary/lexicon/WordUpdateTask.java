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
    public final void apply(SQLiteDatabase userDb, SQLiteDatabase dictDb, StopSignal stop) {
        StopSignal condition = new ConditionWrapper(this, stop);
        DictionaryDao.loadBigrams(dictDb, WordManager.getCache(manager), condition);
        DictionaryDao.loadBigrams(userDb, WordManager.getCache(manager), condition);
        DictionaryDao.loadWords(dictDb, WordManager.getCache(manager), condition);
        DictionaryDao.loadWords(userDb, WordManager.getCache(manager), condition);
        condition.isStopped();
    }
}
