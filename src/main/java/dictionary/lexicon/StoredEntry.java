/*
 * Views one NodeStore slot: the word comes from the key plus the slot's diffs, the weight from its
 * count, and it never chains.
 */
package dictionary.lexicon;

final class StoredEntry implements MutableEntry {
	private final NodeStore store;
	private final int index;

	public StoredEntry(NodeStore store, int index) {
		this.store = store;
		this.index = index;
	}

	@Override
	public final String withPrefix(String prefix) {
		char[] diffs = (char[]) store.diffs.get(index);
		return DiffEntry.applyDiffs(prefix, diffs);
	}

	@Override
	public final short weight() {
		return (short) Math.abs(store.counts.getShort((index)));
	}

	@Override
	public final Entry next() {
		return null;
	}

	// Marks the entry as removed by storing a negative count.
	@Override
	public final void remove() {
		// Weight 3 is stored as -(3 + 1) = -4; the +1 keeps even weight 0 negative.
		store.counts.setShort(index, (short)-(weight() + 1));
	}

	@Override
	public final short rawValue() {
		return store.counts.getShort(index);
	}
}
