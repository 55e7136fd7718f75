package dictionary.lexicon;

import android.database.sqlite.SQLiteDatabase;

import common.worker.StopSignal;
import dictionary.DictionaryDao;
import dictionary.TextNormalizer;
import dictionary.service.DatabaseCallback;

import java.util.ArrayList;

// For each pending suggestion: one backed by an entry is dropped from the
// WordStore and written back with its negated weight; a plain one is added
// to the WordStore and inserted with -1.
final class SyncTask implements DatabaseCallback {
    final WordManager manager;
    final ArrayList pending;

    SyncTask(WordManager manager, ArrayList pending) {
        this.manager = manager;
        this.pending = pending;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void apply(SQLiteDatabase dictDb, SQLiteDatabase userDb, StopSignal stop) {
        for (Suggestion item : (ArrayList<Suggestion>) pending) {
            // Entry-backed words leave both tries before any database write. The user database is
            // checked first, then dictDb; only a word found in neither is inserted into
            // the user database.
            if (item.source.hasEntry()) {
                String word = item.source.text;
                WordStore store = WordManager.getStore(manager);
                synchronized (store.trieLock) {
                    if (WordStore.isShort(word)) {
                        store.primary.removeWord(word);
                    }
                    store.secondary.removeWord(word);
                }
                if (DictionaryDao.containsWord(userDb, word)) {
                    DictionaryDao.updateWord(userDb, word, -item.source.entry.weight());
                } else if (DictionaryDao.containsWord(dictDb, word)) {
                    DictionaryDao.updateWord(dictDb, word, -item.source.entry.weight());
                } else {
                    DictionaryDao.insertWord(userDb, word, -item.source.entry.weight());
                }
            } else {
                // A plain word is stored with count 1 and inserted with -1 without checking for an
                // existing row.
                String word = item.source.text;
                String key = TextNormalizer.normalizeKey(word);
                WordManager.getStore(manager).store(key, word, 1);
                DictionaryDao.insertWord(userDb, word, -1L);
            }
        }
    }
}
