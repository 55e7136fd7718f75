/*
 * Turns the paths gathered in buffer into at most ten ranked suggestions plus the typed text. Each
 * path is walked depth-first, emitting one suggestion per entry at word-bearing nodes and, when
 * the last token is unambiguous, extending into children. Ranks sum frequency, doubled score and
 * similarity places; the typed word then goes first. tokens must be set first, and results persist
 * so later calls return them unchanged.
 */
package dictionary.lexicon;

import dictionary.TextNormalizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class SuggestionFinder {
	private static final Comparator frequencyOrder = new FrequencyComparator();
	static final Comparator scoreOrder = new SuggestionScoreComparator();
	private static final Comparator similarityOrder = new SimilarityComparator(),
			rankOrder = new RankComparator();

	/**
	 * CASE_MISMATCH_PENALTY is added to a word equal to the typed text except for case;
	 * EXTENSION_PENALTY is added once to every node below the seed, whatever its depth.
	 */
	private static final float CASE_MISMATCH_PENALTY = 0.01f,
			EXTENSION_PENALTY = 1.04f;

	public SuggestionFinder(int lastPosition, int capsMode) {

		this.lastPosition = lastPosition;
		this.capsMode = capsMode;
	}

	final int lastPosition;

	final int capsMode;

	Token[] tokens;

	private final ArrayList suggestions = new ArrayList(1);

	final RankedList buffer = new RankedList();

	boolean done = false;

	// Adds to each item's rank its position among the distinct values of `cmp`,
	// times `multiplier`; `items` must be sorted by `cmp`.
	private static final void applyRanks(List items, Comparator cmp,
			int multiplier) {
		// Sorted frequencies 9, 9, 5 with multiplier 2 add 0, 0 and 2; r grows only when an item
		// compares strictly after its predecessor.
		for (int r = 0, x = 0; x < items.size(); x++) {
			Suggestion item = (Suggestion) items.get(x);
			if (x > 0 && cmp.compare(item, items.get(x - 1)) > 0) {
				r++;
			}
			item.rank += r * multiplier;
		}
	}

	/**
	 * Null or empty tokens count as ambiguous, which disables both extension and the synthesized
	 * typed suggestion.
	 */
	private boolean lastTokenHasAlternatives() {
		return tokens == null || tokens.length == 0
				|| tokens[tokens.length - 1].alternatives != null;
	}

	public final List suggest(Trie trie, WordStore wordStore,
			List bigramContext) {

		// Runs only while suggestions is empty; tokens must be non-null here.
		if (suggestions.isEmpty()) {
			StringBuilder tokenBuffer = new StringBuilder();
			for (int i = 0; i < tokens.length; i++) {
				Token token = tokens[i];
				char[] alternatives = token.alternatives;
				if (alternatives != null) {
					// An ambiguous token contributes its first and last alternatives, so `typed`
					// may hold two letters for it.
					tokenBuffer.append(alternatives[0]);
					tokenBuffer.append(alternatives[alternatives.length - 1]);
				} else {
					tokenBuffer.append(token.symbol);
				}
			}
			String typed = tokenBuffer.toString();

			Suggestion typedSuggestion = null;
			Suggestion caseMismatch = null;
			// seenWords holds trie words already expanded, so a node reached from two paths yields
			// its entries once; byWord maps display words to their current suggestion.
			HashSet seenWords = (new HashSet());
			HashMap byWord = new HashMap();

			List paths = buffer.items;
			// Extensions reach at most min(lastPosition + 1, 3) levels below the seed; lastPosition
			// 1 allows 2.
			final int maxDepth = Math.min(lastPosition + 1, 3);
			for (int j = 0; j < paths.size(); j++) {
				ArrayList queue = new ArrayList();
				// The copy lets position be reset without altering buffer; position then counts
				// word-bearing nodes on the branch and is inherited by children.
				Candidate path = Candidate.copyOf((Candidate) paths.get(j));
				path.position = 0;
				queue.add(path);
				short seedDepth = path.depth;
				// depth-first walk
				while (queue.isEmpty() == false) {
					final Candidate c = (Candidate) queue.remove(queue.size() - 1);

					if (c.node.count() > 0) {
						String word = c.word();
						if (!seenWords.contains(word)) {
							Entry entry = trie.entryFor(c.node);
							while (entry != null) {
								Suggestion s = new Suggestion();
								// childOf copies costs, so every extension scores its seed's score
								// plus 1.04: a seed at 0.5 gives 1.54 at any depth.
								s.score = (c == path ? 0 : EXTENSION_PENALTY)
										+ c.score();
								s.word = entry.withPrefix(word);
								if (capsMode > 0) {
									s.word = TextNormalizer.applyCase(
											s.word, capsMode);
								}
								s.source = new WordKey(word, entry);

								s.frequency = entry.weight();
								if (bigramContext != null && bigramContext.size() > 0) {
									String key = s.word.toLowerCase(Locale
											.getDefault());
									s.similarity = wordStore.scoreOf(0,
											(String) bigramContext.get(0), key);
								}

								// A later duplicate replaces the earlier one unless the earlier
								// word equals its source's text.
								Suggestion old = (Suggestion) byWord.get(s.word);
								if (old == null
										|| !old.word.equals(old.source.text)) {
									byWord.put(s.word, s);
									if (old != null) {
										suggestions.remove(old);
									}
									suggestions.add(s);

									if (!s.word.equals(typed)) {
										if (s.word.equalsIgnoreCase(typed)) {
											// differs from the typed text only in case
											s.score += CASE_MISMATCH_PENALTY;
											caseMismatch = s;
										}
									} else {
										typedSuggestion = s;
									}
								}
								entry = entry.next();
							}
							seenWords.add(word);
						}

						c.position++;
					}
					if (!lastTokenHasAlternatives()) {
						short depth = c.depth;
						int depthDifference = Math.abs(depth - seedDepth);
						// A seed that holds a word starts its children at position 1; a
						// word-bearing child reaches 2 and its branch stops.
						if (c.position < 2 && depth > 0
								&& depthDifference < maxDepth) {
							for (int childIndex = 0; childIndex < c.node.size(); childIndex++) {
								Candidate child = Candidate.childOf(c);
								child.node = c.node.childAt(childIndex);
								queue.add(child);
							}
						}
					}
				}
			}

			// An item in the first frequency group, second score group and third similarity group
			// gets rank 0 + 1×2 + 2 = 4.
			Collections.sort(suggestions, frequencyOrder);
			applyRanks(suggestions, frequencyOrder, 1);

			Collections.sort(suggestions, scoreOrder);
			applyRanks(suggestions, scoreOrder, 2);

			Collections.sort(suggestions, similarityOrder);
			applyRanks(suggestions, similarityOrder, 1);

			Collections.sort(suggestions, rankOrder);

			while (suggestions.size() > 10) {
				suggestions.remove(suggestions.size() - 1);
			}

			// top is set before the typed suggestion may be inserted at index 0.
			if (!suggestions.isEmpty()) {
				((Suggestion) suggestions.get(0)).top = true;
			}

			if (typedSuggestion == null) {
				if (!lastTokenHasAlternatives()) {
					// Typed text with no matching entry gets frequency -1 and the largest rank.
					typedSuggestion = new Suggestion(typed, -1);
					typedSuggestion.rank = Integer.MAX_VALUE;
					typedSuggestion.source = new WordKey(typedSuggestion.word, null);
				} else if (caseMismatch != null) {
					typedSuggestion = caseMismatch;
				}
			}

			if (typedSuggestion != null) {
				boolean present = suggestions.contains(typedSuggestion);
				// Ensures `typedSuggestion` ends up at index 0 exactly once.
				if (present && suggestions.get(0) != typedSuggestion) {
					suggestions.remove(typedSuggestion);
					present = false;
				}
				// Inserting here can make the list eleven long.
				if (!present) {
					suggestions.add(0, typedSuggestion);
				}
			}
			buffer.items.clear();
			buffer.bestIndex = -1;
		}
		return suggestions;
	}
}
