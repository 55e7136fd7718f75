/*
 * One input position: the typed symbol, optional alternative letters, a code and a cost.
 */
package dictionary.lexicon;

public final class Token {
	public char symbol;

	public char[] alternatives;

	public int code;

	public float cost;

	public final boolean hasSymbol() {
		if (symbol != 0)
			return true;
		return false;
	}

	public final boolean hasAlternatives() {
		if (alternatives != null)
			return true;
		return false;
	}
}
