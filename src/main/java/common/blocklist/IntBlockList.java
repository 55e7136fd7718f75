/*
 * Writes ints into 4096-int arrays in blocks; setInt needs the target array already present, e.g.
 * index 4096 goes to block 1, slot 0.
 */
package common.blocklist;

import java.util.ArrayList;

public final class IntBlockList {
	public int size = 0;
	public final ArrayList blocks = new ArrayList();
	public final int chunkSize = 4096;

	public final void setInt(int index, int value) {
		int blockIndex = index / chunkSize;
		int slotIndex = index - chunkSize * blockIndex;
		((int[]) blocks.get(blockIndex))[slotIndex] = value;
	}
}
