package dictionary.lexicon;

import java.util.Comparator;

final class ScoreComparator implements Comparator {
    /**
     * Highest score first; equal scores compare as 0, so a stable sort keeps their input order.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        ScoredWord scoredWord = (ScoredWord) o1;
        ScoredWord scoredWord2 = (ScoredWord) o2;
        if (scoredWord.score > scoredWord2.score) {
            return -1;
        }
        return scoredWord.score < scoredWord2.score ? 1 : 0;
    }
}
