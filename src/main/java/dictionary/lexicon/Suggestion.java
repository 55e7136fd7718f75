/*
 * Mutable record that SuggestionFinder fills: display word, entry weight as frequency, bigram
 * similarity, summed rank, search score, source key, and a flag for the best-ranked item.
 */
package dictionary.lexicon;

import java.util.Locale;

public final class Suggestion {
	public String word = "";

	public int frequency;

	public boolean top = false;

	public int similarity;

	public int rank;

	public WordKey source;

	public float score;

	public Suggestion() {

	}

	public Suggestion(String word, int frequency) {
		this.word = word;
		this.frequency = frequency;
	}

	public final String toString() {
		return String.format(Locale.US, "%s[%d] u:%d b:%d e:%f", word, rank,
				frequency, similarity, score);
	}
}
