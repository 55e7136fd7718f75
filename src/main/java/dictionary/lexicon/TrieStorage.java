/*
 * Stores trie nodes column-wise: a node id indexes charStore for its symbol, countStore for its
 * count and childStore for its child array. newNode grows all three together so the ids stay
 * aligned. find walks down from node 0 through a TrieCursor.
 */
package dictionary.lexicon;

import common.blocklist.CharBlockList;
import common.blocklist.IntBlockList;
import common.blocklist.ObjectBlockList;

// Trie kept in block lists: one char, one int and one int[] slot per node.
public final class TrieStorage {
    private int nodeCount;
    final CharBlockList charStore;
    final IntBlockList countStore;
    final ObjectBlockList childStore;
    final TrieCursor root;

    public TrieStorage() {
        this.nodeCount = 0;
        this.charStore = new CharBlockList();
        this.countStore = new IntBlockList();
        this.childStore = new ObjectBlockList(int[].class);
        // The root is the first node created, so its id is 0, which is where find starts.
        this.root = new TrieCursor(this, newNode());
    }

    // Appends a zeroed slot to every store and returns the new node's id.
    final int newNode() {
        int nodeId = nodeCount++;
        CharBlockList chars = charStore;
        chars.size++;
        // Adds one block when the size exceeds the allocated capacity. For example, with chunkSize
        // 64, one block and size 65, a second block is added.
        if (chars.size > chars.blocks.size() * chars.chunkSize) {
            chars.blocks.add(new char[chars.chunkSize]);
        }
        chars.set(chars.size - 1, '\0');
        IntBlockList counts = countStore;
        counts.size++;
        if (counts.size > counts.blocks.size() * counts.chunkSize) {
            counts.blocks.add(new int[counts.chunkSize]);
        }
        counts.setInt(counts.size - 1, 0);
        childStore.add();
        return nodeId;
    }

    public final TrieNode find(String word) {
        // A fresh cursor is used so that moving its index leaves the shared root cursor unchanged.
        TrieCursor cursor = new TrieCursor(this, 0);
        int length = word.length();
        for (int i = 0; i < length; i++) {
            int childIndex = cursor.indexOfChild(word.charAt(i));
            if (childIndex < 0) {
                // Gives null as soon as a character has no child. An empty word returns the cursor
                // at node 0.
                cursor = null;
                break;
            }
            cursor.index = childIndex;
        }
        return cursor;
    }
}
