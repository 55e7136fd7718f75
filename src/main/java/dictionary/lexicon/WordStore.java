package dictionary.lexicon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

// In-memory word cache. `primary` holds only words of at most four
// characters, `secondary` holds every word; both are guarded by trieLock.
// `scoreTables` are score tables guarded by scoreLock.
public final class WordStore {
    Trie primary = new Trie();
    Trie secondary;
    final Object trieLock;
    public final Object scoreLock;
    private final MapCache primaryTable;
    private final MapCache secondaryTable;
    /**
     * Index order matters: scoreOf and collectWords pick tables by position.
     */
    public final MapCache[] scoreTables;

    public WordStore() {
        this.secondary = new Trie();
        this.trieLock = new Object();
        this.scoreLock = new Object();
        this.primaryTable = new MapCache();
        this.secondaryTable = new MapCache();
        this.scoreTables = new MapCache[]{ this.primaryTable, this.secondaryTable };
    }

    /**
     * Runs under scoreLock; 0 when the query has no entry or the candidate is absent from it.
     */
    private int lookupScore(MapCache cache, String query, String candidate) {
        synchronized (scoreLock) {
            LinkedHashMap scores = (LinkedHashMap) cache.cache.get(query);
            int score = 0;
            if (scores != null) {
                ScoredWord word = (ScoredWord) scores.get(candidate);
                if (word != null) {
                    score = word.score;
                }
            }
            return score;
        }
    }

    // Words of at most four characters also go into the primary trie.
    static boolean isShort(String word) {
        // "word" qualifies, "words" does not.
        return word.length() <= 4;
    }

    /**
     * tableIndex picks the table: 0 is primaryTable, 1 is secondaryTable; anything else throws.
     */
    public final int scoreOf(int tableIndex, String query, String candidate) {
        return lookupScore(scoreTables[tableIndex], query, candidate);
    }

    public final Searcher newSearcher(CostModel costModel) {
        return new Searcher(this, costModel, (byte) 0);
    }

    /**
     * Primary before secondary under one lock, the same order removal uses.
     */
    public final void store(String key, String word, int count) {
        synchronized (trieLock) {
            if (isShort(word)) {
                primary.addWord(key, word, count);
            }
            secondary.addWord(key, word, count);
        }
    }

    /**
     * Reads only scoreTables[0], and output.add runs while scoreLock is still held.
     */
    public final void collectWords(String query, Collection output) {
        MapCache cache = scoreTables[0];
        synchronized (scoreLock) {
            List<ScoredWord> collected = new ArrayList<>();
            cache.collectWords(query, collected);
            int size = collected.size();
            for (int index = 0; index < size; index++) {
                ScoredWord element = (ScoredWord) collected.get(index);
                output.add(element);
            }
        }
    }
}
