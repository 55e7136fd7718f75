/*
 * Keeps the latest suggestion results in a list guarded by its own lock and schedules a refresh on
 * the suggestions view. SuggestionsRefresher reads the list under the same lock. New results
 * replace the old ones, and an already queued refresh is removed before posting, so only one is
 * pending.
 */
package keyboard.input;

import dictionary.lexicon.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import keyboard.ui.KeypadView;

final class SuggestionsReceiver implements ResultCallback {
    final KeyboardController controller;
    final KeypadView suggestionsView;
    final ArrayList pendingSuggestions;
    private final Runnable refreshTask;

    SuggestionsReceiver(KeyboardController keyboardController, KeypadView keypadView) {
        this.controller = keyboardController;
        this.suggestionsView = keypadView;
        this.pendingSuggestions = new ArrayList();
        this.refreshTask = new SuggestionsRefresher(this);
    }

    @Override
    public final void onResults(List suggestions) {
        synchronized (this.pendingSuggestions) {
            this.pendingSuggestions.clear();
            this.pendingSuggestions.addAll(suggestions);
        }
        this.suggestionsView.removeCallbacks(this.refreshTask);
        this.suggestionsView.post(this.refreshTask);
    }
}
