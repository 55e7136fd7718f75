/*
 * LinkedHashMap that discards its eldest entry after any put that leaves more entries than the
 * owning LruCache's maxSize.
 */
package common;

import java.util.LinkedHashMap;
import java.util.Map;

final class EvictingMap extends LinkedHashMap {
	final LruCache owner;

	EvictingMap(LruCache owner) {
		this.owner = owner;
	}

	@Override
	protected final boolean removeEldestEntry(Map.Entry eldest) {
		return size() > owner.maxSize;
	}
}
