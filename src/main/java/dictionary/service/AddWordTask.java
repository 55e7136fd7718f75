package dictionary.service;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.LocalBroadcastManager;

import common.worker.StopSignal;
import dictionary.DictionaryDao;

/**
 * A task to add a word to the database.
 *
 */
public final class AddWordTask implements DatabaseCallback {
	// The client that posted this request.
	final WordDataClient client;

	// The word to add.
	final String word;
	
	// The usage count to add.
	final long usage;

	/**
	 * Create a new task to add a word to the dictionary.
	 * 
	 * @param client The connection for the service.
	 * 
	 * @param word The word to be added.
	 */
	public AddWordTask(
		final WordDataClient client,
		final String word
	) {
		this.client = client;
		this.word = word;
		// Every word added through this task gets a usage count of one.
		usage = 1;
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
		// Add the word.
		DictionaryDao.insertWord(
			userDb,
			word,
			usage
		);

		// Notify the application.
		final Intent intent = new Intent("WordData.addWord");
		// The broadcast goes out only after the insert returns, so receivers of "WordData.addWord"
		// find the word already stored; it travels in the "word" extra.
		intent.putExtra("word", word);
		LocalBroadcastManager.getInstance(client.context)
			.sendBroadcast(intent);
	}
}
