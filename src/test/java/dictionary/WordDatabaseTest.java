/*
 * Runs WordDataService under Robolectric, bound to the test application, and checks its work
 * through a WordDataClient. Tasks and queries are enqueued on the service's worker and run in
 * queue order, so a query that finishes proves the earlier tasks have run. Changes reach the
 * keyboard's WordManager through local broadcasts delivered on the main looper. The tests cover
 * added and removed words, loading and searching the shipped dictionary, a load with no context
 * set, and pending picks that raise a word's usage or store a new word.
 */
package dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import common.worker.StopSignal;
import dictionary.lexicon.SearcherTest;
import dictionary.lexicon.Suggestion;
import dictionary.lexicon.WordManager;
import dictionary.lexicon.WordUpdateTask;
import dictionary.service.AddWordTask;
import dictionary.service.DatabaseCallback;
import dictionary.service.RemoveWordTask;
import dictionary.service.WordDataClient;
import dictionary.service.WordDataService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class WordDatabaseTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<WordDataService> service;
	private WordDataClient client;

	@Before
	public void bindService() {
		// The service's own binder is registered under its component name, so the bindService call
		// made by connect reaches this instance.
		service = Robolectric.buildService(WordDataService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, WordDataService.class), service.get().onBind(null));
		client = WordDataClient.connect(app);
	}

	@After
	public void stopService() {
		service.destroy();
	}

	// Runs a query on the service's worker after the tasks queued before it, delivering binds and
	// broadcasts on the main looper meanwhile
	private <T> T query(BiFunction<SQLiteDatabase, SQLiteDatabase, T> query) throws InterruptedException {
		// A lambda can't assign a local, so the result goes into a list, and a latch marks that
		// the callback has run.
		List<T> result = new ArrayList<>();
		CountDownLatch done = new CountDownLatch(1);
		client.enqueue(new DatabaseCallback() {
			public void cancel() {
			}

			public void apply(SQLiteDatabase outDb, SQLiteDatabase userDb, StopSignal stop) {
				// The result is added before the latch opens, so it is already in the list when
				// the loop below stops.
				result.add(query.apply(outDb, userDb));
				done.countDown();
			}
		});
		// Up to 1000 rounds of idling the main looper and waiting 10 ms, about 10 s in all; if the
		// callback never runs, result.get(0) throws and the test fails.
		for (int i = 0; i < 1000 && done.getCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			done.await(10, TimeUnit.MILLISECONDS);
		}
		return result.get(0);
	}

	// Waits for work that other clients queue
	private static boolean until(Callable<Boolean> condition) throws Exception {
		// Polls up to 1000 times, 10 ms apart, and returns false on timeout, so the assertTrue
		// around it fails instead of hanging.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	private static List<String> words(SQLiteDatabase db) {
		List<String> words = new ArrayList<>();
		Cursor cursor = DictionaryDao.queryAllWords(db);
		while (cursor.moveToNext()) {
			// Column 1 of each row is read as the word text.
			words.add(cursor.getString(1));
		}
		cursor.close();
		return words;
	}

	private static long usage(SQLiteDatabase db, String word) {
		Cursor cursor = db.rawQuery("select usage from dictionary where word=?", new String[] { word });
		// Expects the word to be present: only the first row's usage is read.
		cursor.moveToFirst();
		long usage = cursor.getLong(0);
		cursor.close();
		return usage;
	}

	private static List<String> known(WordManager manager, String typed) {
		return SearcherTest.known(WordManager.getStore(manager), typed);
	}

	// The keyboard's word manager as TypidyService3.onCreate sets it up, its dictionary loaded
	private WordManager keyboardWords() throws Exception {
		// Setting a context and dirty lets WordUpdateTask load the dictionary into this manager;
		// loadStopsOnceTheKeyboardIsGone shows that a manager without them stays empty.
		WordManager manager = new WordManager();
		manager.context = app;
		manager.dirty = true;
		client.enqueue(new WordUpdateTask(manager));
		IntentFilter filter = new IntentFilter();
		filter.addAction("WordData.addWord");
		filter.addAction("WordData.removeWord");
		LocalBroadcastManager.getInstance(app).registerReceiver(manager.receiver, filter);
		// An empty query waits for the WordUpdateTask queued ahead of it to finish.
		query((outDb, userDb) -> null);
		return manager;
	}

	@Test
	public void addedAndRemovedWordsReachTheUserDatabaseAndTheKeyboard() throws Exception {
		WordManager manager = keyboardWords();
		assertEquals(new ArrayList<>(), known(manager, "zorbl"));

		client.enqueue(new AddWordTask(client, "zorbl"));
		// The query proves the AddWordTask has written the user database; the broadcast to the
		// manager may arrive later, hence until on the next line.
		assertTrue(query((outDb, userDb) -> words(userDb)).contains("zorbl"));
		assertTrue(until(() -> known(manager, "zorbl").contains("zorbl")));

		client.enqueue(new RemoveWordTask(client, "zorbl"));
		assertFalse(query((outDb, userDb) -> words(userDb)).contains("zorbl"));
		assertTrue(until(() -> known(manager, "zorbl").isEmpty()));
	}

	@Test
	public void shippedDictionaryIsImportedLoadedAndSearched() throws Exception {
		WordManager manager = keyboardWords();
		assertTrue(known(manager, "worl").contains("world"));
		// One mistyped letter, p for o, still yields the shipped word.
		assertTrue(known(manager, "wprld").contains("world"));
	}

	@Test
	public void loadStopsOnceTheKeyboardIsGone() throws Exception {
		WordManager manager = new WordManager();
		client.enqueue(new WordUpdateTask(manager));
		query((outDb, userDb) -> null);
		assertEquals(new ArrayList<>(), known(manager, "worl"));
	}

	@Test
	public void pickedWordGainsUsageAndSavedWordIsStored() throws Exception {
		WordManager manager = keyboardWords();
		// The known word's top suggestion is the word itself, and for the unknown zorbl it is the
		// typed text, so both can be passed to addPending.
		Suggestion picked = SearcherTest.search(WordManager.getStore(manager), "hello").get(0);
		Suggestion saved = SearcherTest.search(WordManager.getStore(manager), "zorbl").get(0);
		// The shipped dictionary gives hello a usage of 5 before the pick.
		assertEquals(5, (long) query((outDb, userDb) -> usage(outDb, "hello")));

		manager.addPending(picked);
		manager.addPending(saved);
		// The known word is written back with its raised weight, negated
		assertTrue(until(() -> query((outDb, userDb) -> usage(outDb, "hello")) == -6));
		assertTrue(until(() -> query((outDb, userDb) -> words(userDb)).contains("zorbl")));
		// Once zorbl is in the user database, the manager's store also knows it.
		assertTrue(known(manager, "zorbl").contains("zorbl"));
	}
}
