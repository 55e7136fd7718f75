package dictionary.lexicon;

import android.content.BroadcastReceiver;
import android.content.Context;

import dictionary.service.WordDataClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;

// Owns the in-memory WordStore, listens for word-add/remove broadcasts and
// queues pending word changes on the word data service.
public final class WordManager {
    private static final Comparator SCORE_ORDER;
    public Context context;
    private final WordStore store;
    public boolean dirty;
    public final BroadcastReceiver receiver;
    private final ArrayList pendingWords;

    public WordManager() {
        store = new WordStore();
        dirty = false;
        receiver = new WordChangeReceiver(this);
        pendingWords = new ArrayList();
    }

    static {
        SCORE_ORDER = new ScoreComparator();
    }

    public static void reset() {
    }

    public static WordStore getStore(WordManager manager) {
        return manager.store;
    }

    /**
     * Flushes at once, so the pending list is empty again when this returns.
     */
    public final void addPending(Suggestion suggestion) {
        pendingWords.add(suggestion);
        flushPending();
    }

    /**
     * The batch is copied and cleared before enqueuing, so the task owns its list and later
     * additions start a new batch. context must already be set.
     */
    public final void flushPending() {
        if (!pendingWords.isEmpty()) {
            ArrayList list = new ArrayList(pendingWords);
            pendingWords.clear();
            WordDataClient client = WordDataClient.connect(context);
            client.enqueue(new SyncTask(this, list));
            client.disconnect();
        }
    }

    // Ends the input session's word bookkeeping by flushing the pending learned words.
    public final void finishSession() {
        flushPending();
    }

    // Fill `out` with candidate words for the given label(s).
    // One label: straight lookup. Two labels: words found for the first are
    // reweighted by their score against the second and the best 25 are kept.
    public final void suggest(String[] labels, Collection out) {
        // Any other label count leaves out untouched.
        if (labels.length == 1) {
            store.collectWords(labels[0], out);
        } else if (labels.length == 2) {
            ArrayList first = new ArrayList();
            ArrayList second = new ArrayList();
            store.collectWords(labels[0], first);
            int size = first.size();
            for (int i = 0; i < size; i++) {
                ScoredWord word = (ScoredWord) first.get(i);
                String candidate = word.word;
                // The floor of 1 keeps a word without a second-label score at its own score: 7
                // stays 7, while a score of 3 makes it 21.
                int score = Math.max(1, store.scoreOf(1, labels[1], candidate));
                second.add(new ScoredWord(candidate, word.score * score));
            }
            Collections.sort(second, SCORE_ORDER);
            out.addAll(second.subList(0, Math.min(size, 25)));
        }
    }
}
