/*
 * Orders Suggestion objects by their score field alone, with no tie-breaking on other fields.
 */
package dictionary.lexicon;

import java.util.Comparator;

/**
 * Lower score sorts first.
 */
final class SuggestionScoreComparator implements Comparator {

	@Override
	public final int compare(Object a, Object b) {
		Suggestion x = (Suggestion) a, y = (Suggestion) b;
		// Equal scores give 0, so a stable sort keeps such suggestions in their earlier order.
		return x.score < y.score ? -1 : x.score > y.score ? 1 : 0;
	}
}
