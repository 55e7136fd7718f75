package dictionary.lexicon;

import dictionary.TextNormalizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Turns the paths in `buffer` into at most ten ranked suggestions, with the typed text possibly
 * placed first.
 */
public final class SuggestionFinder {
	private static final Comparator frequencyOrder = new FrequencyComparator();
	static final Comparator scoreOrder = new ScoreComparator2();
	private static final Comparator similarityOrder = new SimilarityComparator(),
			rankOrder = new RankComparator();

	private static final float CASE_MISMATCH_PENALTY = 0.01f,
			EXTENSION_PENALTY = 1.04f;

	public SuggestionFinder(int maxDistance, int maxLength) {

		this.maxDistance = maxDistance;
		this.maxLength = maxLength;
	}

	final int maxDistance;

	final int maxLength;

	Token[] tokens;

	private final ArrayList suggestions = new ArrayList(1);

	final RankedList buffer = new RankedList();

	boolean done = false;

	// Adds to each item's rank its position among the distinct values of `cmp`,
	// times `multiplier`; `items` must be sorted by `cmp`.
	private static final void applyRanks(List items, Comparator cmp,
			int multiplier) {
		for (int r = 0, x = 0; x < items.size(); x++) {
			Suggestion item = (Suggestion) items.get(x);
			if (x > 0 && cmp.compare(item, items.get(x - 1)) > 0) {
				r++;
			}
			item.rank += r * multiplier;
		}
	}

	private boolean lastTokenHasAlternatives() {
		return tokens == null || tokens.length == 0
				|| tokens[tokens.length - 1].alternatives != null;
	}

	public final List suggest(Trie store, WordStore dictionary,
			List queryWords) {

		// Results are kept: later calls return the same list until it is emptied. `tokens` must be
		// set first.
		if (suggestions.isEmpty()) {
			Token[] tokens = this.tokens;
			StringBuilder tokenBuffer = new StringBuilder();
			for (int i = 0; i < tokens.length; i++) {
				Token token = tokens[i];
				char[] alternatives = token.alternatives;
				if (alternatives != null) {
					// An ambiguous token contributes its first and last alternatives, so `name`
					// may hold two letters for it.
					tokenBuffer.append(alternatives[0]);
					tokenBuffer.append(alternatives[alternatives.length - 1]);
				} else {
					tokenBuffer.append(token.symbol);
				}
			}
			String name = tokenBuffer.toString();

			Suggestion self = null;
			Suggestion mismatch = null;
			HashSet searched = (new HashSet());
			HashMap keys = new HashMap();

			List paths = buffer.items;
			// Extensions reach at most min(maxDistance + 1, 3) levels below the seed; maxDistance
			// 1 allows 2.
			final int maxDepth = Math.min(maxDistance + 1, 3);
			for (int j = 0; j < paths.size(); j++) {
				ArrayList queue = new ArrayList();
				Candidate path = Candidate.copyOf((Candidate) paths.get(j));
				path.position = 0;
				queue.add(path);
				short root = path.depth;
				// depth-first walk
				while (queue.isEmpty() == false) {
					final Candidate c = (Candidate) queue.remove(queue.size() - 1);

					if (c.node.count() > 0) {
						String word = c.word();
						if (!searched.contains(word)) {
							Entry w = store.entryFor(c.node);
							while (w != null) {
								Suggestion s = new Suggestion();
								// Words reached by extension cost 1.04 more than a word ending
								// exactly at the seed path.
								s.score = (c == path ? 0 : EXTENSION_PENALTY)
										+ c.score();
								s.word = w.withPrefix(word);
								if (maxLength > 0) {
									s.word = TextNormalizer.applyCase(
											s.word, maxLength);
								}
								s.source = new WordKey(word, w);

								s.frequency = w.weight();
								if (queryWords != null && queryWords.size() > 0) {
									String key = s.word.toLowerCase(Locale
											.getDefault());
									s.similarity = dictionary.scoreOf(0,
											(String) queryWords.get(0), key);
								}

								Suggestion old = (Suggestion) keys.get(s.word);
								// A later suggestion replaces an earlier one with the same text
								// unless the earlier word equals its source's text.
								if (old == null
										|| !old.word.equals(old.source.text)) {
									keys.put(s.word, s);
									if (old != null) {
										suggestions.remove(old);
									}
									suggestions.add(s);

									if (!s.word.equals(name)) {
										if (s.word.equalsIgnoreCase(name)) {
											// differs from the typed text only in case
											s.score += CASE_MISMATCH_PENALTY;
											mismatch = s;
										}
									} else {
										self = s;
									}
								}
								w = w.next();
							}
							searched.add(word);
						}

						// Counts words found along this branch; from two on, the branch is not
						// extended.
						c.position++;
					}
					if (!lastTokenHasAlternatives()) {
						short depth = c.depth;
						int depthDifference = Math.abs(depth - root);
						if (c.position < 2 && depth > 0
								&& depthDifference < maxDepth) {
							for (int v = 0; v < c.node.size(); v++) {
								Candidate d = Candidate.childOf(c);
								d.node = c.node.childAt(v);
								queue.add(d);
							}
						}
					}
				}
			}

			// Each applyRanks needs the list sorted by its comparator first. Score points count
			// double: scores 0.5, 0.5, 0.9 add 0, 0, 2.
			Collections.sort(suggestions, frequencyOrder);
			applyRanks(suggestions, frequencyOrder, 1);

			Collections.sort(suggestions, scoreOrder);
			applyRanks(suggestions, scoreOrder, 2);

			Collections.sort(suggestions, similarityOrder);
			applyRanks(suggestions, similarityOrder, 1);

			// Lowest total rank first; equal ranks fall back to lower score.
			Collections.sort(suggestions, rankOrder);

			while (suggestions.size() > 10) {
				suggestions.remove(suggestions.size() - 1);
			}

			if (!suggestions.isEmpty()) {
				((Suggestion) suggestions.get(0)).top = true;
			}

			// Without an exact match, the typed text is added with frequency -1 and maximal rank;
			// with an ambiguous last token a case-only match is used instead.
			if (self == null) {
				if (!lastTokenHasAlternatives()) {
					self = new Suggestion(name, -1);
					self.rank = Integer.MAX_VALUE;
					self.source = new WordKey(self.word, null);
				} else if (mismatch != null) {
					self = mismatch;
				}
			}

			if (self != null) {
				boolean present = suggestions.contains(self);
				// Ensures `self` ends up at index 0 exactly once.
				if (present && suggestions.get(0) != self) {
					suggestions.remove(self);
					present = false;
				}
				if (!present) {
					suggestions.add(0, self);
				}
			}
			RankedList buffer = this.buffer;
			// The consumed paths are cleared so a later search starts from a fresh buffer.
			buffer.items.clear();
			buffer.bestIndex = -1;
		}
		return suggestions;
	}
}
