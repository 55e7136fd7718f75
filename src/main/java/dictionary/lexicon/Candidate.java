/*
 * A trie search step holding the node reached, an input position and costs that score() combines.
 * childOf extends a parent chain one level, copyOf duplicates a step with the same parent, and
 * word() reads the letters back along the chain.
 */
package dictionary.lexicon;

import java.util.Locale;

// A search position in the trie with its accumulated cost.
public final class Candidate {
	public short position;
	public TrieNode node;
	private Candidate parent;
	short depth;
	float penalty;
	byte skippedTokens;
	byte insertedLetters;

	private byte mark;

	public Candidate() {

	}

	/**
	 * Shallow copy: the parent link is shared, so the copy hangs off the same ancestors.
	 */
	private Candidate(Candidate that) {
		this.node = that.node;
		this.penalty = that.penalty;
		this.skippedTokens = that.skippedTokens;
		this.insertedLetters = that.insertedLetters;
		this.mark = that.mark;
		this.position = that.position;
		this.parent = that.parent;
		this.depth = that.depth;
	}

	// Yields a duplicate of the argument.
	public static Candidate copyOf(Candidate that) {
		return new Candidate(that);
	}

	/**
	 * The child inherits the node and costs; callers replace node with the real child, as
	 * SuggestionFinder does.
	 */
	public static Candidate childOf(Candidate that) {
		Candidate child = new Candidate(that);
		child.parent = that;
		child.depth = (short) (that.depth + 1);
		return child;
	}

	public final String word() {
		StringBuilder letters = new StringBuilder(this.depth);
		Candidate link = this;
		// Letters are collected deepest first, then reversed; a null parent or a node with symbol
		// 0 ends the walk.
		while (link != null && link.node.symbol() != 0) {
			letters.append(link.node.symbol());
			link = link.parent;
		}
		letters.reverse();
		return letters.toString();
	}

	public final float score() {
		// 4 inserted letters, 3 skipped tokens, penalty 0.5: 3 * 1.05 + 0.5 + 1 * 0.65 = 4.3.
		return Math.min(insertedLetters, skippedTokens)
				* 1.05F + penalty
				+ Math.abs(insertedLetters - skippedTokens)
				* 0.65F;
	}

	public final String toString() {
		return String.format(Locale.US, "%s e:%f/%f i:%d", word(), penalty,
				score(), position);
	}
}
