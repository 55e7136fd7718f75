/*
 * Each add pushes one SuggestionFinder level together with its token. A search works only on the
 * newest level: it walks the trie from the root across all tokens by expanding queued candidates,
 * buffers the completed ones in that level's RankedList, and then asks the level for suggestions
 * using the bigram context. It uses the secondary trie (every word) when there are more than two
 * levels or any token has alternatives, and otherwise the primary trie (short words). All trie
 * work runs under trieLock, which WordStore.store and the word tasks also take.
 */
package dictionary.lexicon;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

// Fuzzy trie search over the tokens pushed so far. Each pushed level keeps
// its best candidates and is searched only once.
public final class Searcher {
    final WordStore store;
    public int depth;
    /**
     * Holds one SuggestionFinder per added token.
     */
    public final ArrayList pathStack;
    public final ArrayList tokens;
    private final CostModel costModel;

    private Searcher(WordStore store, CostModel costModel) {
        this.store = store;
        this.depth = -1;
        this.pathStack = new ArrayList();
        this.tokens = new ArrayList();
        this.costModel = costModel;
    }

    Searcher(WordStore store, CostModel costModel, byte b) {
        this(store, costModel);
    }

    /**
     * With no levels returns capsMode; otherwise 0 if the last level's capsMode is 0, else 4096 for
     * a nonzero capsMode and 16384 for zero.
     */
    public final int capsModeFor(int capsMode) {
        int caps = !pathStack.isEmpty() ? ((SuggestionFinder) pathStack.get(pathStack.size() - 1)).capsMode : capsMode;
        if (!pathStack.isEmpty() && caps != 0) {
            caps = capsMode != 0 ? TextUtils.CAP_MODE_CHARACTERS : TextUtils.CAP_MODE_SENTENCES;
        }
        return caps;
    }

    /**
     * Finder and token are added together under trieLock, keeping pathStack and the token list
     * the same size.
     */
    public final void add(Token token, int capsMode) {
        synchronized (store.trieLock) {
            // The level receives the current stack size, which is the index of the token added
            // along with it.
            SuggestionFinder level = new SuggestionFinder(pathStack.size(), capsMode);
            pathStack.add(level);
            tokens.add(token);
        }
    }

    public final void search(List results, List bigramContext) {
        synchronized (store.trieLock) {
            int levels = this.pathStack.size();
            if (levels > 0) {
                // Two or fewer levels can only match words of at most four characters, unless a
                // token carries alternatives.
                boolean useSecondary = this.pathStack.size() > 2;
                for (int i = 0; i < this.tokens.size(); i++) {
                    if (((Token) this.tokens.get(i)).alternatives != null) {
                        useSecondary = true;
                        break;
                    }
                }

                SuggestionFinder level = (SuggestionFinder) this.pathStack.get(levels - 1);
                // At most three completed words are buffered: one level allows 2, and two or more
                // levels allow 3.
                int maxCompleted = Math.min(3, this.pathStack.size() + 1);
                Trie trie = useSecondary ? store.secondary : store.primary;
                // A level that was already searched goes straight to suggest, so it reuses its
                // existing buffer.
                if (!level.done) {
                    Token[] tokens = new Token[this.tokens.size()];
                    this.tokens.toArray(tokens);

                    level.done = true;
                    // The token snapshot stays on the level, so later adds do not change what this
                    // level searched.
                    level.tokens = tokens;

                    CandidateCollector collector = new CandidateCollector(level.lastPosition);
                    Candidate start = new Candidate();
                    start.node = trie.storage.root;
                    // Position -1 means no token has been consumed yet. Each step sets position to
                    // the index of the token it consumed.
                    start.position = -1;
                    collector.offer(start, 1.5f);

                    // Candidates scoring above 1.5 are never expanded. The threshold only tightens
                    // once the buffer fills.
                    float threshold = 1.5f;

                    while (!collector.queue.isEmpty()) {
                        Candidate current = (Candidate) collector.queue.poll();
                        boolean complete = false;
                        // A candidate over the threshold is neither expanded nor completed, so it
                        // is dropped here.
                        if (current.score() <= threshold) {
                            if (current.position == level.lastPosition) {
                                complete = true;
                            } else {
                                short childCount = (short) current.node.size();
                                short nextPosition = (short)(current.position + 1);
                                // Needs lastPosition below tokens.length, or this index runs past
                                // the array.
                                Token token = tokens[nextPosition];

                                // A token with alternatives is matched by a depth-first walk
                                // through its letters in order. Each child takes a letter index at
                                // or after its parent's, so letters can be skipped but never
                                // revisited.
                                if (token.alternatives != null) {
                                    Stack frontier = new Stack();
                                    Candidate base = Candidate.copyOf(current);
                                    base.node = current.node;
                                    // Inside this walk, position is the index into
                                    // token.alternatives, not a token index.
                                    base.position = 0;
                                    frontier.push(base);

                                    short startDepth = base.depth;
                                    int uncertaintyZone = token.alternatives.length - 2;
                                    short maxStartIndex;

                                    // For example, 4 letters allow starting only at index 0 and
                                    // leaving the token from index 3. 7 letters allow starting at
                                    // 0 or 1 and leaving from index 5. 12 letters allow starting
                                    // at 0 to 2 and leaving from index 10.
                                    if (token.alternatives.length < 6) {
                                        maxStartIndex = 0;
                                        uncertaintyZone = token.alternatives.length - 1;
                                    } else if (token.alternatives.length < 10) {
                                        maxStartIndex = 1;
                                        uncertaintyZone = token.alternatives.length - 2;
                                    } else {
                                        maxStartIndex = 2;
                                    }

                                    int alternativeCount = token.alternatives.length;
                                    // This is the token's cost per letter. For example, a cost of
                                    // 6 spread over 12 letters gives 0.5.
                                    float averageCost = token.cost / alternativeCount;

                                    while (!frontier.isEmpty()) {
                                        Candidate item = (Candidate)frontier.pop();
                                        boolean atStart = item.position == 0 && item.depth == startDepth;
                                        // Starting steps try indices up to maxStartIndex; later ones may
                                        // skip ahead but never go back.
                                        int branchEnd = atStart ? (maxStartIndex + 1) : alternativeCount;

                                        // The index is kept in short range like the candidate's position.
                                        for (int letterIndex = item.position; letterIndex < branchEnd; letterIndex++, letterIndex = (short) letterIndex) {
                                            char letter = Character.toLowerCase(token.alternatives[letterIndex]);
                                            TrieNode child = item.node.child(letter);
                                            if (child != null) {
                                                Candidate next = Candidate.childOf(item);
                                                next.node = child;
                                                next.position = (short) letterIndex;
                                                if (atStart) {
                                                    // Skipping leading letters costs one penalty point
                                                    // per skipped letter.
                                                    next.penalty = letterIndex;
                                                }
                                                frontier.push(next);
                                            }
                                        }

                                        // The walk leaves the token only once the index reaches
                                        // the uncertainty zone. Leaving on the final token also
                                        // needs a node holding a word, a descent of more than one
                                        // letter and a positive token cost.
                                        if (item.position >= uncertaintyZone
                                                && (nextPosition != tokens.length - 1 || item.node.count() > 0)
                                                && item.depth > 1
                                                && token.cost > 0.0f) {
                                            Candidate next = Candidate.copyOf(item);
                                            // The copy keeps the trie node reached and marks the
                                            // token as consumed.
                                            next.position = nextPosition;
                                            float idealCost = 0.0f;
                                            String word = item.word();
                                            // This simplifies to position + 1 - penalty. For
                                            // example, index 9 with penalty 1 gives 9.
                                            int expectedLength = Math.round(alternativeCount - (alternativeCount - item.position - 1) - item.penalty);

                                            // Sums the key-centre distances between each pair of
                                            // consecutive letters added within this token.
                                            for (int k = startDepth; k < item.depth - 1; k++) {
                                                char c1 = word.charAt(k);
                                                char c2 = word.charAt(k + 1);
                                                float distance = costModel.distanceSquared(c1, c2);
                                                idealCost += (float)Math.sqrt(distance);
                                            }

                                            int idealLength = Math.round(idealCost / averageCost);
                                            int lengthDifference = Math.abs(expectedLength - idealLength);
                                            // The penalty is the relative mismatch between
                                            // expected and ideal length, capped at 1. For example,
                                            // expected 9 and ideal 6 give 3/9, about 0.33.
                                            item.penalty = Math.min(1.0f, (float)lengthDifference / (float)expectedLength);
                                            // The continuing candidate carries this token's
                                            // penalty plus the penalty the candidate had before
                                            // the token.
                                            next.penalty = item.penalty + current.penalty;
                                            collector.offer(next, threshold);
                                        }
                                    }
                                } else {
                                    char letter = token.symbol;

                                    for (int charIndex = 0; charIndex < childCount; charIndex++) {
                                        TrieNode child = null;
                                        // The cost comes from the key layout: 0 for the same
                                        // letter and up to 1.05 for distant keys.
                                        float substitutionCost = costModel.editCost(letter, current.node.symbolAt(charIndex));
                                        // A child whose substitution would exceed the threshold is
                                        // never queued as a substitution.
                                        if (current.score() + substitutionCost <= threshold) {
                                            child = current.node.childAt(charIndex);
                                            Candidate next = Candidate.childOf(current);
                                            next.position = nextPosition;
                                            next.node = child;
                                            next.penalty += substitutionCost;
                                            collector.offer(next, threshold);
                                        }

                                        // Insertion without consuming a token, only while
                                        // insertedLetters is not positive.
                                        if (current.insertedLetters <= 0) {
                                            // Reuses the child already fetched for the
                                            // substitution when there was one.
                                            if (child == null) {
                                                child = current.node.childAt(charIndex);
                                            }
                                            Candidate next = Candidate.childOf(current);
                                            next.node = child;
                                            next.insertedLetters++;
                                            collector.offer(next, threshold);
                                        }
                                    }

                                    // Any token that is not a letter or digit counts as a word
                                    // boundary.
                                    boolean wordBoundary = !Character.isLetterOrDigit(letter);
                                    // Consumes a token without descending: unlimited for
                                    // non-letter tokens, otherwise only while skippedTokens is not
                                    // positive.
                                    if (current.skippedTokens <= 0 || wordBoundary) {
                                        Candidate next = Candidate.copyOf(current);
                                        next.position = nextPosition;
                                        if (!wordBoundary) {
                                            next.skippedTokens++;
                                        }
                                        collector.offer(next, threshold);
                                    }
                                }
                            }
                        }

                        if (complete) {
                            float score = current.score();
                            // The buffer fills to maxCompleted regardless of threshold; an exact
                            // word (score 0, count above 0) lowers maxCompleted by one, and a full
                            // buffer sets threshold to its top score.
                            if (level.buffer.items.size() < maxCompleted) {
                                // The buffer's add receives maxCompleted as its trimming
                                // threshold.
                                level.buffer.add(current, maxCompleted);
                                if (score == 0.0f && current.node.count() > 0) {
                                    // For example, with maxCompleted 3 an exact word lowers it to
                                    // 2. If the buffer already holds two items, threshold becomes
                                    // their top score.
                                    maxCompleted--;
                                }
                                if (level.buffer.items.size() >= maxCompleted) {
                                    threshold = level.buffer.topScore();
                                }
                            } else if (score <= threshold) {
                                // Once the buffer is full, an accepted candidate sets the
                                // threshold to the buffer's new top score.
                                threshold = level.buffer.add(current, maxCompleted);
                            } else {
                                // Ends the whole walk at the first completed candidate scoring
                                // above the current threshold.
                                break;
                            }
                        }
                    }
                }

                // Runs on every call, including repeat searches of a finished level.
                results.addAll(level.suggest(trie, this.store, bigramContext));
            }
        }
    }
}
