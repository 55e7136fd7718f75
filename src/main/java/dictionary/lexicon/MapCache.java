/*
 * Appends to a list the values of the LinkedHashMap cached for a source, in map order; an uncached
 * source leaves the list unchanged.
 */
package dictionary.lexicon;

import common.LruCache;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public final class MapCache {
	public final LruCache cache = new LruCache((6 * 1000));

	public final void collectWords(String source, List words) {
		LinkedHashMap index = (LinkedHashMap) cache.get(source);
		if (index != null) {
			Collection values = index.values();
			for (Object e : values) {
				ScoredWord w = (ScoredWord) e;
				words.add(w);
			}
		}
	}
}
