/*
 * Orders suggestions by descending frequency; equal frequencies compare as 0.
 */
package dictionary.lexicon;

import java.util.Comparator;

final class FrequencyComparator implements Comparator {
	@Override
	public final int compare(Object a, Object b) {
		Suggestion x = (Suggestion) a, y = (Suggestion) b;
		return x.frequency > y.frequency ? -1
				: x.frequency < y.frequency ? 1 : 0;
	}
}
