package dictionary.lexicon;

import android.util.SparseArray;
import common.blocklist.ObjectBlockList;
import common.blocklist.ShortBlockList;

/**
 * Per-entry data by index: counts holds weights, negative once removed; diffs holds diffs against
 * the trie word; entries overrides an index with a chain.
 */
public final class NodeStore {
	// Entries that replace the single stored entry at an index.
	final SparseArray entries = new SparseArray();
	final ShortBlockList counts = new ShortBlockList();
	final ObjectBlockList diffs = new ObjectBlockList(char[].class);
	int entryCount = 0;

	public final Entry entryAt(int i) {
		Entry result = (Entry) entries.get(i);
		return result == null ? new StoredEntry(this, i) : result;
	}

	public final void setEntry(int index, Entry entry) {
		// SparseArray.append replaces the value when the key already exists.
		entries.append(index, entry);
	}
}
