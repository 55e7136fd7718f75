/*
 * Runs on the word data service after WordChangeReceiver gets a remove broadcast. It deletes the
 * word from the tries by its normalized key, the same way WordStore.store added it.
 */
package dictionary.lexicon;

import android.database.sqlite.SQLiteDatabase;

import common.worker.StopSignal;
import dictionary.TextNormalizer;
import dictionary.service.DatabaseCallback;

// Removes one word from the manager's in-memory WordStore.
final class RemoveWordTask implements DatabaseCallback {
    final WordChangeReceiver receiver;
    final String word;

    RemoveWordTask(WordChangeReceiver receiver, String word) {
        this.receiver = receiver;
        this.word = word;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void apply(SQLiteDatabase dictDb, SQLiteDatabase userDb, StopSignal stop) {
        WordStore store = WordManager.getStore(receiver.manager);
        String key = TextNormalizer.normalizeKey(this.word);
        // Both removals run under trieLock so a search never sees the word in just one trie. Short
        // words are also removed from primary, matching where store put them.
        synchronized (store.trieLock) {
            if (WordStore.isShort(word)) {
                store.primary.removeEntry(key, word);
            }
            store.secondary.removeEntry(key, word);
        }
    }
}
