/*
 * An entry whose stored count can be marked removed and read raw.
 */
package dictionary.lexicon;

interface MutableEntry extends Entry {

	void remove();

	short rawValue();
}
