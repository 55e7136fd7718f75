/*
 * Runs on the word data service after WordChangeReceiver gets an add broadcast. It puts the
 * broadcast word into the tries under its normalized key with count 1, and it does not touch the
 * databases or the stop signal.
 */
package dictionary.lexicon;

import android.database.sqlite.SQLiteDatabase;

import common.worker.StopSignal;
import dictionary.TextNormalizer;
import dictionary.service.DatabaseCallback;

// Adds one word to the manager's in-memory WordStore.
final class AddWordTask implements DatabaseCallback {
    final WordChangeReceiver receiver;
    final String word;

    AddWordTask(WordChangeReceiver receiver, String word) {
        this.receiver = receiver;
        this.word = word;
    }

    @Override
    public final void cancel() {
    }

    @Override
    public final void apply(SQLiteDatabase dictDb, SQLiteDatabase userDb, StopSignal stop) {
        // WordStore.store takes trieLock itself, and it also puts words of at most four characters
        // into the primary trie.
        WordManager.getStore(receiver.manager).store(TextNormalizer.normalizeKey(word), word, 1);
    }
}
