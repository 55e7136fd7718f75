/*
 * Orders suggestions by descending similarity, highest bigram score first; ties compare as 0.
 */
package dictionary.lexicon;

import java.util.Comparator;

final class SimilarityComparator implements Comparator {
	@Override
	public final int compare(Object a, Object b) {
		final Suggestion x = (Suggestion) a, y = (Suggestion) b;
		return x.similarity > y.similarity ? -1
				: x.similarity < y.similarity ? 1 : 0;
	}
}
