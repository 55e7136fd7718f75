package dictionary.lexicon;

import java.util.ArrayList;
import java.util.List;

import keyboard.ui.KeyLookup;

// Holds the current Searcher, a cost model built from the keyboard layout and
// a fixed context list that is passed to every search.
public final class SuggestionSession {
    public int capsMode;
    public Searcher searcher;
    public final WordManager manager;
    private final ArrayList contextWords;
    public final CostModel costModel;
    final KeyLookup keyboard;

    public SuggestionSession(WordManager manager, KeyLookup keyboard, List contextWords) {
        this.manager = manager;
        this.contextWords = new ArrayList();
        this.costModel = new KeyCostModel(this);
        this.keyboard = keyboard;
        // Null contextWords leave the context empty; the words are copied, so later changes to the
        // caller's list never reach searches.
        if (contextWords != null) {
            this.contextWords.addAll(contextWords);
        }
    }

    /**
     * The byte argument is ignored.
     */
    public SuggestionSession(WordManager manager, KeyLookup keyboard, List contextWords, byte b) {
        this(manager, keyboard, contextWords);
    }

    public final void search(ResultCallback callback) {
        ArrayList list = new ArrayList();
        // Without a searcher or a callback nothing runs; the search happens on the caller's
        // thread.
        if (searcher != null && callback != null) {
            searcher.search(list, contextWords);
            callback.onResults(list);
        }
    }
}
