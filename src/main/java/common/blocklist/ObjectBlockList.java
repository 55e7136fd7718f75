/*
 * Growable list of objects kept in 4096-slot arrays of the constructor's class, so growth never
 * copies earlier elements; get and set split an index into block and slot.
 */
package common.blocklist;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class ObjectBlockList {
	private int size = 0;
	private final ArrayList blocks = new ArrayList();
	private final int chunkSize;
	private final Class type;

	/**
	 * type must be a reference class, or the Object[] cast in add fails.
	 */
	public ObjectBlockList(Class type) {
		this.chunkSize = 4096;
		this.type = type;
	}

	public final Object get(int index) {
		int blockIndex = index / chunkSize;
		int slotIndex = index - chunkSize * blockIndex;
		Object[] block = (Object[]) blocks.get(blockIndex);
		return block[slotIndex];
	}

	// Appends an empty slot, allocating a new block when the current ones are full
	public final void add() {
		size += 1;
		// With one block, the 4097th add makes size 4097 > 4096 and allocates block 1.
		if (size > blocks.size() * chunkSize) {
			blocks.add((Object[]) Array.newInstance(type, chunkSize));
		}
		set(size - 1, null);
	}

	public final void set(int index, Object element) {
		int blockIndex = index / chunkSize;
		int slotIndex = index - chunkSize * blockIndex;
		((Object[]) this.blocks.get(blockIndex))[slotIndex] = element;
	}
}
