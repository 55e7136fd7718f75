package dictionary.lexicon;

import java.util.List;

public interface ResultCallback {
    /**
     * Called once per fetch, and not at all without a current searcher.
     */
    void onResults(List list);
}
