package dictionary.lexicon;

import java.util.List;

public interface ResultCallback {
    /**
     * Called once per search, and not at all without a current searcher.
     */
    void onResults(List list);
}
