package keyboard.input;

import dictionary.lexicon.Suggestion;

/** A generic listener for saving suggestions. */
public interface SuggestionSaveListener {
    /** Notifies the listener that a suggestion should be saved. */
    void onSuggestionSave( Suggestion suggestion);
}
