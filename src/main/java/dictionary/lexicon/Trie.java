package dictionary.lexicon;

import common.blocklist.ShortBlockList;
import dictionary.TextNormalizer;

/**
 * A node's count holds its entry index plus one, so 0 means the node ends no word.
 */
public final class Trie {
	final TrieStorage storage = new TrieStorage();
	private final NodeStore nodes = new NodeStore();

	public final Entry entryFor(TrieNode node) {
		// Count 3 refers to entry index 2.
		return node.count() <= 0 ? null : nodes.entryAt(node.count() - 1);
	}

	public final void removeWord(String word) {
		String key = TextNormalizer.normalizeKey(word);
		TrieNode node = storage.find(key);
		if (node != null) {
			Entry entry = entryFor(node);
			// Several words can share one normalized key; pick the entry whose rebuilt text equals
			// the given word.
			entry = findEntry(word, entry, key);
			if (entry != null)
				((MutableEntry) entry).remove();
		}
	}

	// Removes the mapping from `key` to `word`. When no mapping is left,
	// prunes the trie nodes of `key` that have no children and no entries.
	public final void removeEntry(String key, String word) {
		TrieNode node = storage.find(key);
		if (node != null) {
			Entry remainingEntries = null, e;
			Entry entry = entryFor(node);
			// Rebuilds the chain without the entry equal to `word`, in reverse of the original
			// order.
			for (e = entry; e != null; e = e.next()) {
				String candidate = e.withPrefix(key);
				if (!candidate.equals(word)) {
					remainingEntries = remainingEntries == null
							? new DiffEntry(key, candidate, ((MutableEntry) e).rawValue())
							: new ChainedEntry(key, candidate, ((MutableEntry) e).rawValue(),
									remainingEntries);
				}
			}
			e = remainingEntries;
			if (e == null) {
				// Clears the slot's override, diffs and count; entryCount is not lowered, so the
				// slot stays allocated.
				int entryIndex = node.count() - 1;
				nodes.entries.remove(entryIndex);
				nodes.diffs.set(entryIndex, null);
				nodes.counts.setShort(entryIndex, (short) 0);
				// ancestors[0] is the root (index 0); ancestors[i] is the node reached after i
				// letters.
				int[] ancestors = new int[key.length() + 1];
				TrieCursor cursor = new TrieCursor(storage, 0);
				for (int i = 0, n = key.length(); i < n; i++) {
					int target = cursor.indexOfChild(key.charAt(i));
					if (target >= 0) {
						cursor.index = target;
						ancestors[i + 1] = cursor.index;
					} else return; // key not in trie
				}
				// Walks from the key's last node toward the root and stops at the first node that
				// still has children or an entry.
				for (int i = key.length(), index; i > 0; i--) {
					cursor.index = ancestors[i];
					if (i == key.length())
						cursor.setCount(0);
					if (cursor.size() != 0 || cursor.count() != 0)
						break;
					char c = cursor.symbol();
					cursor.index = ancestors[i - 1]; // cursor is now the parent
					int[] children = (int[]) cursor.storage.childStore.get(cursor.index);
					if (children != null) {
						index = cursor.binarySearch(children, c);
						if (!(index < children.length && cursor.storage.charStore
								.get(children[index]) == c))
							index = -1;
					} else {
						index = -1;
					}
					if (index >= 0) {
						// unlink the child from its parent
						cursor.storage.charStore.set(children[index], (char) 0);
						final int newLength;
						if (children != null)
							newLength = children.length - 1;
						else
							newLength = 0;
						int[] remaining = null;
						// Copies every child except the one at `index`; a parent left with no
						// children gets null.
						if (newLength > 0) {
							remaining = new int[newLength];
							System.arraycopy(children, 0, remaining, 0, index);
							if (index < children.length - 1) // not the last one
								System.arraycopy(children, index + 1, remaining, index,
										children.length - index - 1);
						}
						cursor.storage.childStore.set(cursor.index, remaining);
					}
				}
			} else {
				nodes.setEntry(node.count() - 1, e);
			}
		}
	}

	private static Entry findEntry(String word, Entry entry, String key) {
		for (; entry != null; entry = entry.next()) {
			String result = entry.withPrefix(key);
			if (result.equals(word))
				return entry;
		}
		return null;
	}

	// Adds `key` to trie with mapping to `word`,
	// except when the latter mapping already exists.
	public final void addWord(String key, String word, int count) {
		TrieCursor cursor = new TrieCursor(storage, 0);
		for (int i = 0, n = key.length(); i < n; i++) {
			char ch = key.charAt(i);
			int index = cursor.indexOfChild(ch);
			if (index < 0) {
				index = cursor.indexOfChild(ch);
				if (index < 0) {
					index = cursor.storage.newNode();
					cursor.storage.charStore.set(index, ch);
					int[] oldChildren = (int[]) cursor.storage.childStore.get(cursor.index);
					// The new child goes in at its sorted position so binarySearch stays valid.
					int where = cursor.binarySearch(oldChildren, ch);
					int[] children = new int[oldChildren != null ? oldChildren.length + 1 : 1];
					if (oldChildren != null) {
						System.arraycopy(oldChildren, 0, children, 0, where);
						System.arraycopy(oldChildren, where, children, where + 1, oldChildren.length - where);
					}
					children[where] = index;
					cursor.storage.childStore.set(cursor.index, children);
				}
			}
			cursor.index = index;
		}
		if (cursor.count() > 0) {
			int index = cursor.count() - 1;
			Entry entry = nodes.entryAt(index);
			// Looks for an entry already mapping `key` to `word`; only when none exists is a new
			// one chained in front.
			Entry existing = findEntry(word, entry, key);
			if (existing == null) {
				nodes.setEntry(index, new ChainedEntry(key, word, (short) count, entry));
			}
		} else {
			short value = (short) count;
			nodes.entryCount++;
			ShortBlockList counts = nodes.counts;
			counts.size++;
			// grow by one block when the current blocks are full
			if (counts.size > counts.blocks.size() * counts.chunkSize) {
				counts.blocks.add(new short[counts.chunkSize]);
			}
			counts.setShort(counts.size - 1, (short) 0);
			nodes.diffs.add();
			int index = nodes.entryCount - 1;
			nodes.counts.setShort(index, value);
			nodes.diffs.set(index, DiffEntry.computeDiffs(key, word));
			// Stored as index plus one so that 0 keeps meaning no entry.
			cursor.setCount(index + 1);
		}
	}
}
