package dictionary.lexicon;

// A trie node. Searches walk children by index via symbolAt/childAt or by
// character via child.
public interface TrieNode {
    int size();
    TrieNode child(char ch);
    TrieNode childAt(int index);
    char symbol();
    char symbolAt(int index);
    /**
     * Search requires count above 0 for a last-token exit and for an exact match.
     */
    int count();
    void setCount(int count);
}
