/*
 * Keeps completed search candidates, with bestIndex at the candidate whose score is highest,
 * because that score becomes the search threshold. When a new score is below the current top,
 * items are sorted in ascending order and distinctScores is rebuilt. When it is above, the new
 * item becomes the top. Once bestIndex passes the caller's threshold and more than two distinct
 * scores exist, a loop removes trailing items.
 */
package dictionary.lexicon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

// List of candidates ordered by score. Callers add candidates via `add`,
// which returns the resulting highest score so the caller can tighten its
// threshold.
public final class RankedList {
    final ArrayList items = new ArrayList(1);
    private final Comparator comparator = new CandidateScoreComparator(this);
    private final ArrayList distinctScores = new ArrayList(1);
    /**
     * Stays -1 until the first add, so topScore must not be called before then.
     */
    int bestIndex = -1;

    public final float topScore() {
        return ((Candidate) items.get(bestIndex)).score();
    }

    public final float add(Candidate candidate, int threshold) {
        items.add(candidate);
        if (items.size() == 1) {
            bestIndex = 0;
        } else {
            float previousTop = topScore();
            float score = candidate.score();
            if (score < previousTop) {
                // Sorting places the new lower score ahead of the old top, which moves the top one
                // slot right. For example, [0.2, 0.5] with best 1 plus 0.3 becomes [0.2, 0.3, 0.5]
                // with best 2.
                Collections.sort(items, comparator);
                bestIndex++;

                int size = items.size();
                distinctScores.clear();
                distinctScores.add(Float.valueOf(((Candidate) items.get(0)).score()));
                for (int i = 1; i < size; i++) {
                    float s = ((Candidate) items.get(i)).score();
                    if (s != ((Float) distinctScores.get(distinctScores.size() - 1)).floatValue()) {
                        distinctScores.add(Float.valueOf(s));
                    }
                }
            } else if (score > previousTop) {
                // A score equal to the current top leaves bestIndex and distinctScores as they
                // are.
                bestIndex = items.size() - 1;
                distinctScores.add(Float.valueOf(candidate.score()));
            }

            if (bestIndex > threshold && distinctScores.size() > 2) {
                float top = topScore();
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (((Candidate) items.get(i)).score() == top) {
                        items.remove(items.size() - 1);
                        bestIndex = items.size() - 1;
                    } else {
                        if (((Candidate) items.get(i)).score() != topScore()) {
                            break;
                        }
                        bestIndex = i;
                    }
                }
            }
        }
        return topScore();
    }
}
