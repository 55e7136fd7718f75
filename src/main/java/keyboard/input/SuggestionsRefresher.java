/*
 * Runs from the suggestions view's queue while holding the receiver's lock. When results exist it
 * first clears the pending save suggestion, then passes the buffered list to the strip, empty or
 * not.
 */
package keyboard.input;

final class SuggestionsRefresher implements Runnable {
    final SuggestionsReceiver receiver;

    SuggestionsRefresher(SuggestionsReceiver suggestionsReceiver) {
        this.receiver = suggestionsReceiver;
    }

    @Override
    public final void run() {
        synchronized (this.receiver.pendingSuggestions) {
            if (!this.receiver.pendingSuggestions.isEmpty()) {
                this.receiver.controller.showSuggestionSave(null);
            }
            receiver.controller.suggestionStrip.setSuggestions(this.receiver.pendingSuggestions, 3);
        }
    }

}
