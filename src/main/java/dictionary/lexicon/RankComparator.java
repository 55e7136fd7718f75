/*
 * Orders suggestions by ascending rank; equal ranks fall back to SuggestionFinder.scoreOrder to
 * decide the tie.
 */
package dictionary.lexicon;

import java.util.Comparator;

final class RankComparator implements Comparator {
	@Override
	public final int compare(Object a, Object b) {
		final Suggestion x = (Suggestion) a, y = (Suggestion) b;
		float rx = x.rank;
		float ry = y.rank;
		return rx < ry ? -1 : rx > ry ? 1 : SuggestionFinder.scoreOrder
				.compare(x, y);
	}
}
