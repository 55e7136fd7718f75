package dictionary.lexicon;

import common.blocklist.IntBlockList;

import java.util.Locale;

/**
 * A movable view onto one node of a TrieBuilder; callers reassign `index` in place to walk the
 * trie without allocating a cursor per step.
 */
final class TrieCursor implements TrieNode {
	final TrieBuilder data;

	int index;

	TrieCursor(TrieBuilder data, int index) {
		this.data = data;
		this.index = index;
	}

	public final boolean equals(Object that) {
		if (! TrieCursor.class.isInstance(that))
			return super.equals(that);
		TrieCursor other = (TrieCursor) that;
		// Cursors are equal only when they share the same root and point at the same node.
		return data.root == other.data.root && index == other.index;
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
		int[] ins = (int[]) data.arrayStore.get(index);
		if (ins != null) {
			// binarySearch may return ins.length as an insertion point, so the bound and letter
			// checks below confirm a real match.
			int i = binarySearch(ins, ch);
			if (i < ins.length) {
				int insi = ins[i];
				if (data.charStore.get(insi) == ch) {
					return insi;
				}
			}
		}
		return -1;
	}

	// Returns the position of the child with letter `ch` in `ins`,
	// or the position where such a child would be inserted.
	final int binarySearch(int[] ins, char ch) {
		int left = 0, mid = 0;
		if (ins != null && ins.length > 0) {
			int right = ins.length - 1;
			while (left <= right) {
				mid = (left + right) / 2;
				int y = ins[mid];
				char chm = data.charStore.get(y);
				if (ch < chm)
					right = mid - 1;
				else if (ch > chm) {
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
		return (i > 0 ? new TrieCursor(data, i) : null);
	}

	@Override
	public final TrieNode childAt(int n) {
		final int[] ins = (int[]) data.arrayStore.get(index);
		return (ins != null ? new TrieCursor(data, ins[n]) : null);
	}

	@Override
	public final int size() {
		final int[] ins = (int[]) data.arrayStore.get(index);
		return ins != null ? ins.length : 0;
	}

	@Override
	public final char symbol() {
		return data.charStore.get(index);
	}

	@Override
	public final char symbolAt(int i) {
		int[] ins = (int[]) data.arrayStore.get(index);
		return data.charStore.get(ins[i]);
	}

	@Override
	public final int count() {
		IntBlockList store = data.intStore;
		int at = index;
		// Reads the block directly: with chunkSize 100, index 250 is block 2, offset 50.
		int block = at / store.chunkSize;
		int offset = at - store.chunkSize * block;
		return ((int[]) store.blocks.get(block))[offset];
	}

	@Override
	public final void setCount(int value) {
		data.intStore.setInt(index, value);
	}
}
