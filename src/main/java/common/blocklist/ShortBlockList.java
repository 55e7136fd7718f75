/*
 * Reads and writes shorts kept in 4096-short arrays; getShort and setShort split an index into
 * block index / 4096 and slot remainder, e.g. 8200 gives block 2, slot 8, which must already exist
 * in blocks.
 */
package common.blocklist;

import java.util.ArrayList;

public final class ShortBlockList {
	public ShortBlockList() {
	}

	public int size = 0;
	public final ArrayList blocks = new ArrayList();
	public final int chunkSize = 4096;

	public final short getShort(int index) {
		int blockIndex = index / chunkSize;
		int slotIndex = index - chunkSize * blockIndex;
		short[] block = (short[]) blocks.get(blockIndex);
		return block[slotIndex];
	}

	public final void setShort(int index, short value) {
		int blockIndex = index / chunkSize;
		int slotIndex = index - chunkSize * blockIndex;
		((short[]) blocks.get(blockIndex))[slotIndex] = value;
	}
}
