/*
 * Immutable pairing of a word with its integer score.
 */
package dictionary.lexicon;

public final class ScoredWord {
    public final String word;
    public final int score;

    public ScoredWord(String word, int score) {
        this.word = word;
        this.score = score;
    }
}
