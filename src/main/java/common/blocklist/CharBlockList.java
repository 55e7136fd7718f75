/*
 * Reads and writes chars kept in 4096-char arrays: index / 4096 picks the array and the remainder
 * the slot, e.g. index 5000 gives block 1, slot 904.
 */
package common.blocklist;

import java.util.ArrayList;

public final class CharBlockList {
	public int size = 0;
	public final ArrayList blocks = new ArrayList();
	public final int chunkSize = 4096;

	public final char get(int index) {
		int blockIndex = index / chunkSize;
		int slotIndex = index - chunkSize * blockIndex;
		char[] block = (char[]) blocks.get(blockIndex);
		return block[slotIndex];
	}

	public final void set(int index, char value) {
		int blockIndex = index / chunkSize;
		int slotIndex = index - chunkSize * blockIndex;
		((char[]) blocks.get(blockIndex))[slotIndex] = value;
	}
}
