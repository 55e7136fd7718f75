package dictionary.lexicon;

import java.util.Locale;

// A search position in the trie with its accumulated cost.
public final class Candidate {
	public short position;
	public TrieNode node;
	private Candidate parent;
	short depth;
	float penalty;
	byte inputLength;
	byte wordLength;

	private byte mark;

	public Candidate() {

	}

	private Candidate(Candidate that) {
		this.node = that.node;
		this.penalty = that.penalty;
		this.inputLength = that.inputLength;
		this.wordLength = that.wordLength;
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
	 * The child inherits the parent's cost and position at one more depth; the caller sets its
	 * node.
	 */
	public static Candidate childOf(Candidate that) {
		Candidate v = new Candidate(that);
		v.parent = that;
		v.depth = (short) (that.depth + 1);
		return v;
	}

	public final String word() {
		StringBuilder b = new StringBuilder(this.depth);
		Candidate v = this;
		// Collects letters up the parent chain until a null parent or a node with letter 0, then
		// reverses them.
		while (v != null && v.node.symbol() != 0) {
			b.append(v.node.symbol());
			v = v.parent;
		}
		b.reverse();
		return b.toString();
	}

	public final float score() {
		// Word length 4, input 3, penalty 0.5: 3 * 1.05 + 0.5 + 1 * 0.65 = 4.3.
		float total = Math.min(wordLength, inputLength)
				* 1.05F + penalty
				+ Math.abs(wordLength - inputLength)
				* 0.65F;

		return total;
	}

	public final String toString() {
		return String.format(Locale.US, "%s e:%f/%f i:%d", word(), penalty,
				score(), position);
	}
}
