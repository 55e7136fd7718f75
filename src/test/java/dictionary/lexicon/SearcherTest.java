/*
 * Tests searching a WordStore and provides search and known, which WordDatabaseTest reuses on a
 * WordManager's store. search makes a searcher from the store using a SuggestionSession's cost
 * model, adds one Token per typed character, then collects every suggestion the session reports.
 * known keeps only the suggestions whose source has a dictionary entry. The tests cover two words
 * sharing one key, carrying typed case over to suggestions, and putting the typed text first.
 */
package dictionary.lexicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearcherTest {
	// Searches the typed keys as ComposingState does: one token a key, its caps mode picking the level's case
	public static List<Suggestion> search(WordStore store, String typed) {
		// The session is built with null arguments; its searcher is set by hand on the next line.
		SuggestionSession session = new SuggestionSession(null, null, null);
		session.searcher = store.newSearcher(session.costModel);
		for (char c : typed.toCharArray()) {
			Token token = new Token();
			token.symbol = c;
			// An upper-case character is added with caps mode 16384 and any other character with
			// 0, so "Hell" and "HELL" give different cases on the suggestions.
			session.searcher.add(token, session.searcher.capsModeFor(Character.isUpperCase(c) ? 16384 : 0));
		}
		List<Suggestion> found = new ArrayList<>();
		session.search(found::addAll);
		return found;
	}

	// The dictionary words among the suggestions
	public static List<String> known(WordStore store, String typed) {
		List<String> words = new ArrayList<>();
		for (Suggestion s : search(store, typed)) {
			if (s.source.hasEntry()) {
				words.add(s.word);
			}
		}
		return words;
	}

	private static WordStore storeOf(String... words) {
		WordStore store = new WordStore();
		for (String word : words) {
			store.store(dictionary.TextNormalizer.normalizeKey(word), word, 1);
		}
		return store;
	}

	@Test
	public void wordsSharingAKeyAreFoundAndRemovedApart() {
		WordManager manager = new WordManager();
		WordStore store = WordManager.getStore(manager);
		store.store("dont", "don't", 2);
		store.store("dont", "dont", 1);
		// The typed text dont comes first even though don't was stored with weight 2 and dont with
		// 1.
		assertEquals(Arrays.asList("dont", "don't"), known(store, "dont"));
		// The same word found again has an equal source key.
		assertEquals(search(store, "dont").get(1).source, search(store, "dont").get(1).source);

		WordChangeReceiver receiver = new WordChangeReceiver(manager);
		// The task is applied directly with null databases, so only the receiver's manager and its
		// store change.
		new RemoveWordTask(receiver, "don't").apply(null, null, null);
		assertEquals(Arrays.asList("dont"), known(store, "dont"));
		new RemoveWordTask(receiver, "dont").apply(null, null, null);
		assertEquals(Arrays.asList(), known(store, "dont"));
	}

	@Test
	public void typedCaseCarriesOverToTheSuggestions() {
		WordStore store = storeOf("hello", "help");
		assertTrue(known(store, "Hell").contains("Hello"));
		assertTrue(known(store, "HELL").contains("HELLO"));
		assertTrue(known(store, "hell").contains("hello"));
	}

	@Test
	public void typedTextComesFirstAndOnlyAWordIsKnown() {
		WordStore store = storeOf("cat", "cart", "care");
		Suggestion exact = search(store, "cat").get(0);
		assertEquals("cat", exact.word);
		assertTrue(exact.source.hasEntry());

		Suggestion typed = search(store, "cax").get(0);
		assertEquals("cax", typed.word);
		assertFalse(typed.source.hasEntry());
		// Typed text that no entry matches carries frequency -1.
		assertEquals(-1, typed.frequency);
	}
}
