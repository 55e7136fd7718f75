/*
 * Orders Candidate objects by ascending score for RankedList's sort, so the lowest score comes
 * first.
 */
package dictionary.lexicon;

import java.util.Comparator;

final class CandidateScoreComparator implements Comparator {
    final RankedList owner;

    CandidateScoreComparator(RankedList owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object left, Object right) {
        Candidate first = (Candidate) left;
        Candidate second = (Candidate) right;
        // Float.compare puts NaN above every other value and -0.0 before 0.0.
        return Float.compare(first.score(), second.score());
    }
}
