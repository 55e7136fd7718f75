package dictionary.lexicon;

import common.blocklist.ShortBlockList;
import dictionary.TextNormalizer;

/**
 * A node's count holds its entry index plus one, so 0 means the node ends no word.
 */
public final class Trie {
	final TrieBuilder storage = new TrieBuilder();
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

	// Removes the mapping from `word` to `diffs`. When no mapping is left,
	// prunes the trie nodes of `word` that have no children and no entries.
	public final void removeEntry(String word, String diffs) {
		TrieNode node = storage.find(word);
		if (node != null) {
			Entry remainingEntries = null, e;
			Entry entry = entryFor(node);
			// Rebuilds the chain without the entry equal to `diffs`, in reverse of the original
			// order.
			for (e = entry; e != null; e = e.next()) {
				String candidate = e.withPrefix(word);
				if (!candidate.equals(diffs)) {
					remainingEntries = remainingEntries == null
							? new DiffEntry(word, candidate, ((MutableEntry) e).rawValue())
							: new NodeEntry(word, candidate, ((MutableEntry) e).rawValue(),
									remainingEntries);
				}
			}
			e = remainingEntries;
			if (e == null) {
				// Clears the slot's override, diffs and count; nodeCount is not lowered, so the
				// slot stays allocated.
				int last = node.count() - 1;
				nodes.entries.remove(last);
				nodes.chars.set(last, null);
				nodes.counts.setShort(last, (short) 0);
				// ancestors[0] is the root (index 0); ancestors[i] is the node reached after i
				// letters.
				int[] ancestors = new int[word.length() + 1];
				TrieCursor cursor = new TrieCursor(storage, 0);
				for (int i = 0, n = word.length(); i < n; i++) {
					int target = cursor.indexOfChild(word.charAt(i));
					if (target >= 0) {
						cursor.index = target;
						ancestors[i + 1] = cursor.index;
					} else return; // word not in trie
				}
				// Walks from the word's last node toward the root and stops at the first node that
				// still has children or an entry.
				for (int i = word.length(), index; i > 0; i--) {
					cursor.index = ancestors[i];
					if (i == word.length())
						cursor.setCount(0);
					if (cursor.size() != 0 || cursor.count() != 0)
						break;
					char c = cursor.symbol();
					cursor.index = ancestors[i - 1]; // cursor is now the parent
					int[] ins = (int[]) cursor.data.arrayStore.get(cursor.index);
					if (ins != null) {
						index = cursor.binarySearch(ins, c);
						if (!(index < ins.length && cursor.data.charStore
								.get(ins[index]) == c))
							index = -1;
					} else {
						index = -1;
					}
					if (index >= 0) {
						// unlink the child from its parent
						cursor.data.charStore.set(ins[index], (char) 0);
						final int newLength;
						if (ins != null)
							newLength = ins.length - 1;
						else
							newLength = 0;
						int[] neo = null;
						// Copies every child except the one at `index`; a parent left with no
						// children gets null.
						if (newLength > 0) {
							neo = new int[newLength];
							System.arraycopy(ins, 0, neo, 0, index);
							if (index < ins.length - 1) // not the last one
								System.arraycopy(ins, index + 1, neo, index,
										ins.length - index - 1);
						}
						cursor.data.arrayStore.set(cursor.index, neo);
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

	// Adds `word` to trie with mapping to `key`,
	// except when the latter mapping already exists.
	public final void addWord(String word, String key, int count) {
		TrieCursor cursor = new TrieCursor(storage, 0);
		for (int i = 0, n = word.length(); i < n; i++) {
			char ch = word.charAt(i);
			int index = cursor.indexOfChild(ch);
			if (index < 0) {
				index = cursor.indexOfChild(ch);
				if (index < 0) {
					index = cursor.data.newNode();
					cursor.data.charStore.set(index, ch);
					int[] ins0 = (int[]) cursor.data.arrayStore.get(cursor.index);
					// The new child goes in at its sorted position so binarySearch stays valid.
					int where = cursor.binarySearch(ins0, ch);
					int[] ins = new int[ins0 != null ? ins0.length + 1 : 1];
					if (ins0 != null) {
						System.arraycopy(ins0, 0, ins, 0, where);
						System.arraycopy(ins0, where, ins, where + 1, ins0.length - where);
					}
					ins[where] = index;
					cursor.data.arrayStore.set(cursor.index, ins);
				}
			}
			cursor.index = index;
		}
		if (cursor.count() > 0) {
			int index = cursor.count() - 1;
			Entry entry = nodes.entryAt(index);
			// Looks for an entry already mapping `word` to `key`; only when none exists is a new
			// one chained in front.
			Entry separate = findEntry(key, entry, word);
			if (separate == null) {
				NodeEntry neo = new NodeEntry(word, key, (short) count, entry);
				nodes.setEntry(index, neo);
			}
		} else {
			NodeStore store = nodes;
			short value = (short) count;
			store.nodeCount++;
			ShortBlockList counts = store.counts;
			counts.size++;
			// grow by one block when the current blocks are full
			if (counts.size > counts.blocks.size() * counts.chunkSize) {
				counts.blocks.add(new short[counts.chunkSize]);
			}
			counts.setShort(counts.size - 1, (short) 0);
			store.chars.add();
			int index = store.nodeCount - 1;
			store.counts.setShort(index, value);
			store.chars.set(index, DiffEntry.computeDiffs(word, key));
			// Stored as index plus one so that 0 keeps meaning no entry.
			cursor.setCount(index + 1);
		}
	}
}
