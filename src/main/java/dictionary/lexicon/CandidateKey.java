/*
 * Keys a candidate by trie node and position so CandidateCollector can keep one best score per
 * pair.
 */
package dictionary.lexicon;

final class CandidateKey {
	private final TrieNode node;
	private final int position;

	public CandidateKey(Candidate candidate) {
		node = candidate.node;
		position = candidate.position;
	}

	public final boolean equals(Object that) {
		// Objects of other types fall back to identity equality.
		if (!CandidateKey.class.isInstance(that))
			return super.equals(that);
		CandidateKey other = (CandidateKey) that;
		return other.node.equals(node) && other.position == position;
	}

	public final int hashCode() {
		return (position + 17) * 31 + node.hashCode();
	}
}
