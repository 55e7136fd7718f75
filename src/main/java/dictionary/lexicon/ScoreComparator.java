/*
 * Orders ScoredWord objects by descending score, with equal scores comparing as 0, so
 * WordManager.suggest can keep the first entries.
 */
package dictionary.lexicon;

import java.util.Comparator;

final class ScoreComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ScoredWord first = (ScoredWord) o1;
        ScoredWord second = (ScoredWord) o2;
        if (first.score > second.score) {
            return -1;
        }
        return first.score < second.score ? 1 : 0;
    }
}
