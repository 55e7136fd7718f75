package dictionary.service;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import common.worker.StopSignal;
import dictionary.DictionaryDao;

/**
 * A task to remove a word from the database.
 *
 */
public final class RemoveWordTask implements DatabaseCallback {
    // The client that posted this request.
    final WordDataClient client;

    // The word to remove.
    final String word;

    /**
     * Create a new task to remove a word from the dictionary.
     *
     * @param client The connection to the service.
     * 
     * @param word The word to be removed.
     */
    public RemoveWordTask(
        final WordDataClient client,
        final String word
    ) {
        // The client is kept only for its context, which the broadcast below needs.
        this.client = client;
        this.word = word;
    }

    /** {@inheritDoc} */
    @Override
    public final void cancel() {
        // Nothing to cancel.
    }

    /** {@inheritDoc} */
    @Override
    public final void apply(
        final SQLiteDatabase outDb,
        final SQLiteDatabase userDb,
        final StopSignal stop
    ) {
        // Remove the word.
        DictionaryDao.deleteWord(
            userDb,
            word
        );

        // Notify the application.
        final Intent intent = new Intent("WordData.removeWord");
        // The broadcast goes out only after the delete returns, so receivers of
        // "WordData.removeWord" find the word already gone; it travels in the "word" extra.
        intent.putExtra("word", word);
        LocalBroadcastManager.getInstance(client.context)
            .sendBroadcast(intent);
    }
}
