package dictionary.lexicon;

import common.blocklist.IntBlockList;

import java.util.Locale;

/**
 * A movable view onto one node of a TrieStorage; callers reassign `index` in place to walk the
 * trie without allocating a cursor per step.
 */
final class TrieCursor implements TrieNode {
	final TrieStorage storage;

	int index;

	TrieCursor(TrieStorage storage, int index) {
		this.storage = storage;
		this.index = index;
	}

	public final boolean equals(Object that) {
		if (! TrieCursor.class.isInstance(that))
			return super.equals(that);
		TrieCursor other = (TrieCursor) that;
		// Cursors are equal only when they share the same root and point at the same node.
		return storage.root == other.storage.root && index == other.index;
	}

	public final int hashCode() {
		return index;
	}

	public final String toString() {
		return String.format(Locale.getDefault(), "Node letter:%s index:%d",
				symbol(), index);
	}

	// Returns the index of the child matching `ch`,
	// or -1 if there isn't one.
	public final int indexOfChild(char ch) {
		int[] children = (int[]) storage.childStore.get(index);
		if (children != null) {
			// binarySearch may return children.length as an insertion point, so the bound and letter
			// checks below confirm a real match.
			int i = binarySearch(children, ch);
			if (i < children.length) {
				int child = children[i];
				if (storage.charStore.get(child) == ch) {
					return child;
				}
			}
		}
		return -1;
	}

	// Returns the position of the child with letter `ch` in `children`,
	// or the position where such a child would be inserted.
	final int binarySearch(int[] children, char ch) {
		int left = 0, mid = 0;
		if (children != null && children.length > 0) {
			int right = children.length - 1;
			while (left <= right) {
				mid = (left + right) / 2;
				int child = children[mid];
				char midChar = storage.charStore.get(child);
				if (ch < midChar)
					right = mid - 1;
				else if (ch > midChar) {
					// mid moves past a smaller letter so the end position is an insertion point:
					// letters [b,d] searched for 'e' give 2, for 'c' give 1.
					mid++;
					left = mid;
				} else
					return mid;
			}
		}
		return mid;
	}

	@Override
	public final TrieNode child(char c) {
		final int i = indexOfChild(c);
		// A result of 0 is treated as no child, like -1.
		return (i > 0 ? new TrieCursor(storage, i) : null);
	}

	@Override
	public final TrieNode childAt(int n) {
		final int[] children = (int[]) storage.childStore.get(index);
		return (children != null ? new TrieCursor(storage, children[n]) : null);
	}

	@Override
	public final int size() {
		final int[] children = (int[]) storage.childStore.get(index);
		return children != null ? children.length : 0;
	}

	@Override
	public final char symbol() {
		return storage.charStore.get(index);
	}

	@Override
	public final char symbolAt(int i) {
		int[] children = (int[]) storage.childStore.get(index);
		return storage.charStore.get(children[i]);
	}

	@Override
	public final int count() {
		IntBlockList store = storage.countStore;
		// Reads the block directly: with chunkSize 100, index 250 is block 2, offset 50.
		int block = index / store.chunkSize;
		int offset = index - store.chunkSize * block;
		return ((int[]) store.blocks.get(block))[offset];
	}

	@Override
	public final void setCount(int value) {
		storage.countStore.setInt(index, value);
	}
}
