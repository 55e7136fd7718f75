package dictionary.lexicon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

// In-memory word cache. `primary` holds only words of at most four
// characters, `secondary` holds every word; both are guarded by primaryLock.
// `tries` are score tables guarded by lock.
public final class WordStore {
    Trie primary = new Trie();
    Trie secondary;
    final Object primaryLock;
    public final Object lock;
    private final MapCache primaryTrie;
    private final MapCache secondaryTrie;
    /**
     * Index order matters: scoreOf and collectWords pick tables by position.
     */
    public final MapCache[] tries;

    public WordStore() {
        this.secondary = new Trie();
        this.primaryLock = new Object();
        this.lock = new Object();
        this.primaryTrie = new MapCache();
        this.secondaryTrie = new MapCache();
        this.tries = new MapCache[]{ this.primaryTrie, this.secondaryTrie };
    }

    /**
     * Runs under lock; 0 when the query has no entry or the candidate is absent from it.
     */
    private int lookupScore(MapCache cache, String query, String candidate) {
        synchronized (lock) {
            LinkedHashMap entry = (LinkedHashMap) cache.cache.get(query);
            int score = 0;
            if (entry != null) {
                ScoredWord word = (ScoredWord) entry.get(candidate);
                if (word != null) {
                    score = word.score;
                }
            }
            return score;
        }
    }

    // Words of at most four characters also go into the primary trie.
    static boolean isShort(String candidate) {
        // "word" qualifies, "words" does not.
        return candidate.length() <= 4;
    }

    /**
     * count picks the table: 0 is primaryTrie, 1 is secondaryTrie; anything else throws.
     */
    public final int scoreOf(int count, String word, String candidate) {
        return lookupScore(tries[count], word, candidate);
    }

    public final Searcher newSearcher(CostModel costModel) {
        return new Searcher(this, costModel, (byte) 0);
    }

    /**
     * Primary before secondary under one lock, the same order removal uses.
     */
    public final void store(String query, String candidate, int count) {
        synchronized (primaryLock) {
            if (isShort(candidate)) {
                primary.addWord(query, candidate, count);
            }
            secondary.addWord(query, candidate, count);
        }
    }

    /**
     * Reads only tries[0], and output.add runs while lock is still held.
     */
    public final void collectWords(String query, Collection output) {
        MapCache cache = tries[0];
        synchronized (lock) {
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
