package dictionary.lexicon;

import common.blocklist.CharBlockList;
import common.blocklist.IntBlockList;
import common.blocklist.ObjectBlockList;

// Trie kept in block lists: one char, one int and one int[] slot per node.
public final class TrieBuilder {
    private int nodeCount;
    final CharBlockList charStore;
    final IntBlockList intStore;
    final ObjectBlockList arrayStore;
    final TrieCursor root;

    public TrieBuilder() {
        this.nodeCount = 0;
        this.charStore = new CharBlockList();
        this.intStore = new IntBlockList();
        this.arrayStore = new ObjectBlockList(int[].class);
        this.root = new TrieCursor(this, newNode());
    }

    // Appends a zeroed slot to every store and returns the new node's id.
    final int newNode() {
        // Ids run from 0 in creation order, so the root built in the constructor is node 0.
        int nodeId = nodeCount++;
        CharBlockList chars = charStore;
        chars.size++;
        // A block is added when size passes capacity: with 256-slot blocks, the 257th node adds a
        // second block.
        if (chars.size > chars.blocks.size() * chars.chunkSize) {
            chars.blocks.add(new char[chars.chunkSize]);
        }
        chars.set(chars.size - 1, '\0');
        IntBlockList ints = intStore;
        ints.size++;
        if (ints.size > ints.blocks.size() * ints.chunkSize) {
            ints.blocks.add(new int[ints.chunkSize]);
        }
        ints.setInt(ints.size - 1, 0);
        arrayStore.add();
        return nodeId;
    }

    public final TrieNode find(String word) {
        // Starts at node 0, the root.
        TrieCursor cursor = new TrieCursor(this, 0);
        int length = word.length();
        for (int i = 0; i < length; i++) {
            int childIndex = cursor.indexOfChild(word.charAt(i));
            // Null when any character lacks a child; an empty word yields the root.
            if (childIndex < 0) {
                cursor = null;
                break;
            }
            cursor.index = childIndex;
        }
        return cursor;
    }
}
