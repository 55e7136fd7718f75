/*
 * Size-bounded cache over an EvictingMap, which drops the eldest entry past maxSize.
 */
package common;

import java.util.LinkedHashMap;

// Using LinkedHashmap to implement a LRU cache
public final class LruCache {
	public final LinkedHashMap map = new EvictingMap(this);
	final int maxSize;

	public LruCache(int size) {
		maxSize = size;
	}

	public final Object get(Object key) {
		// The map keeps insertion order, so removing and re-putting a hit makes it the newest
		// entry and the last to be evicted.
		Object value = map.remove(key);
		if (value != null) {
			map.put(key, value);
		}
		return value;
	}

	public final void put(Object key, Object value) {
		map.put(key, value);
	}
}
