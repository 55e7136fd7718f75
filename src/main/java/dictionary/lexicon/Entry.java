/*
 * A word stored under a trie key, with a weight and a chain link.
 */
package dictionary.lexicon;

public interface Entry {

	String withPrefix(String prefix);

	short weight();

	Entry next();
}
