/*
 * Runs a row of suggestion keys. setSuggestions lays out the given words as equal-width keys in
 * keyboardLayout and hands that layout to view; with no words it uses a default set of punctuation
 * instead. Key presses come back through SuggestionInputHandler to pickSuggestion. Each key's code
 * is its word's index plus one, which is how pickSuggestion finds the word again. Real suggestions
 * go to the save and action listeners and may be offered for saving or queued in the user
 * dictionary, while default entries are typed as a single character.
 */
package keyboard.ui;

import android.inputmethodservice.Keyboard;
import android.view.View;

import com.thumodynamic.typidy_trial.R;

import java.util.ArrayList;
import java.util.List;

import dictionary.lexicon.Suggestion;
import dictionary.lexicon.WordManager;
import keyboard.input.KeyEventListener;
import keyboard.input.KeyboardController;
import keyboard.input.SuggestionSaveListener;

public final class SuggestionController {
    /**
     * Layout records from the last setSuggestions call, in word order. refreshLabels relies on
     * entry i matching key i and word i.
     */
    public ArrayList<SuggestionKeyData> suggestionKeys = new ArrayList<SuggestionKeyData>();
    /**
     * Row shared by keys added beyond those in the loaded layout, made on first need.
     */
    private Keyboard.Row row;
    /**
     * Words behind the current keys: either the given suggestions or a copy of defaultWords.
     */
    private final ArrayList words = new ArrayList();
    private boolean showingDefaults = false;
    private ArrayList defaultWords = new ArrayList();
    public KeypadView view;
    public KeyLookup keyboardLayout;
    private KeyboardController unknownWordListener;
    private final WordManager userDictionary;
    public KeyEventListener actionListener;
    public SuggestionSaveListener wordSelectionListener;
    /**
     * Number of slots to fill; the keys shown are the smaller of this and the word count.
     */
    private int fixedCount;

    public SuggestionController(KeyboardController unknownWordListener, KeypadView view, WordManager userDictionary) {
        this.unknownWordListener = unknownWordListener;
        this.view = view;
        this.userDictionary = userDictionary;
        // Fills the ten punctuation defaults before any suggestions are set.
        this.fillDefaults(true);
        this.keyboardLayout = new KeyLookup(view.getContext(), R.xml.keyboard_3_suggestions, false);
        this.view.setKeyboard(this.keyboardLayout);
        this.view.setStyleAlignBaseline(true);
        this.view.setInputHandler(new SuggestionInputHandler(this));
    }

    private Keyboard.Key getOrCreateKey(KeyLookup layout, int index) {
        if (this.row == null) {
            this.row = new Keyboard.Row(layout.keyboard);
            this.row.defaultHeight = layout.getHeight();
        }

        // Appends at most one key, so callers may ask for an index no more than one past the end.
        // The growth loop in setSuggestions asks for them in order.
        if (index >= layout.keyboard.getKeys().size()) {
            Keyboard.Key key = new Keyboard.Key(this.row);
            key.height = this.row.defaultHeight;
            layout.keyboard.getKeys().add(key);
        }

        return layout.keyboard.getKeys().get(index);
    }

    public final void refreshLabels() {
        for(int index = 0; index < this.suggestionKeys.size(); ++index) {
            Suggestion suggestion = (Suggestion)this.words.get(index);
            Keyboard.Key key = this.keyboardLayout.keyboard.getKeys().get(index);
            boolean highlighted = false;
            // Only the first key can light up here, and only for a real suggestion with frequency
            // 0 or more; setSuggestions uses suggestion.top instead.
            if (index == 0 && suggestion.frequency >= 0 && !this.showingDefaults) {
                highlighted = true;
            }

            key.on = highlighted;
            key.modifier = false;
        }

        this.view.resetKeys();
    }

    public final void pickSuggestion(int keyCode) {
        if (this.wordSelectionListener != null && this.actionListener != null) {
            // Undoes the code = index + 1 mapping: key code 3 is word 2. Codes outside the list,
            // and calls made before both listeners are set, are ignored.
            int index = keyCode - 1;
            if (index >= 0 && index < this.words.size()) {
                Suggestion suggestion = (Suggestion)this.words.get(index);
                if (!this.showingDefaults) {
                    this.wordSelectionListener.onSuggestionSave(suggestion);
                    // The action listener gets the zero-based index, not the key code.
                    this.actionListener.onKeyCode(index);
                    // A word with no entry in its source is offered for saving, and a known word
                    // that is not top is queued with userDictionary.addPending.
                    if (!suggestion.source.hasEntry()) {
                        this.unknownWordListener.showSuggestionSave(suggestion);
                    } else if (!suggestion.top) {
                        this.userDictionary.addPending(suggestion);
                    }
                } else if (suggestion.word.length() > 0) {
                    // Default entries are one-character words typed as that character; for
                    // example, key code 1 with the defaults sends '@'.
                    this.actionListener.onChar(suggestion.word.charAt(0));
                }
            }
        }
    }

    public final void setSuggestions(List suggestions, int fixedCount) {
        this.words.clear();
        if (suggestions != null && suggestions.size() != 0) {
            this.words.addAll(suggestions);
            this.fixedCount = fixedCount;
            this.showingDefaults = false;
        } else {
            // Null or empty input shows the defaults, each given a slot. After fillDefaults(false)
            // there are none, and the view is hidden.
            this.words.addAll(this.defaultWords);
            this.fixedCount = this.defaultWords.size();
            this.showingDefaults = true;
        }

        if (this.words.isEmpty()) {
            this.view.setVisibility(View.GONE);
        } else {
            this.view.setVisibility(View.VISIBLE);
        }

        this.suggestionKeys.clear();
        int wordCount;
        if (this.words != null) {
            wordCount = this.words.size();
        } else {
            wordCount = 0;
        }

        // With nothing to show, the method stops here: suggestionKeys is empty, but the layout's
        // keys and the view's keyboard are left as they were.
        int shown = Math.min(this.fixedCount, wordCount);
        if (shown != 0) {
            // Before layout the view width is 0, so the screen width is used instead.
            int keyWidth = this.view.getWidth();
            if (keyWidth <= 0) {
                keyWidth = this.view.getContext().getResources().getDisplayMetrics().widthPixels;
            }

            // Integer division: 1080 px and 3 words give keys 360 wide, and any remainder is left
            // unused.
            keyWidth /= shown;
            if (this.showingDefaults) {
                for(int index = 0; index < shown; ++index) {
                    SuggestionKeyData data = new SuggestionKeyData((byte) 0);
                    data.x = index * keyWidth;
                    data.width = keyWidth;
                    data.suggestion = (Suggestion)this.words.get(index);
                    data.on = false;
                    data.index = index;
                    data.slot = index;
                    this.suggestionKeys.add(data);
                }
            } else {
                // The best suggestion goes in the middle, the rest alternate to its right and left.
                int middle = shown / 2;

                for(int index = 0; index < shown; ++index) {
                    int direction;
                    if (index % 2 == 0) {
                        direction = 1;
                    } else {
                        direction = -1;
                    }

                    // Trace for 3 words: middle is 1, so word 0 gets slot 1, word 1 gets slot 0
                    // and word 2 gets slot 2. For 4 words the slots are 2, 1, 3, 0. The slots
                    // always cover 0 to shown - 1, once each.
                    int slot = middle + direction * ((index + 1) / 2);
                    Suggestion suggestion = (Suggestion)this.words.get(index);
                    SuggestionKeyData data = new SuggestionKeyData((byte) 0);
                    data.x = slot * keyWidth;
                    data.width = keyWidth;
                    data.suggestion = suggestion;
                    data.index = index;
                    data.slot = slot;
                    boolean highlighted;
                    // Only word 0 can be highlighted, and only when it is marked top.
                    if (index == 0 && suggestion.top) {
                        highlighted = true;
                    } else {
                        highlighted = false;
                    }

                    data.on = highlighted;
                    this.suggestionKeys.add(data);
                }
            }

            List keys = this.suggestionKeys;
            KeyLookup layout = this.keyboardLayout;
            int keyCount = keys.size();
            boolean changed;
            // Brings the key list to exactly one key per record, adding keys through
            // getOrCreateKey or dropping them from the end; changed records whether the count
            // moved.
            if (keyCount > layout.keyboard.getKeys().size()) {
                int existing = layout.keyboard.getKeys().size();
                changed = false;

                for(int index = existing; index < keyCount; ++index) {
                    this.getOrCreateKey(layout, index);
                    changed = true;
                }
            } else {
                changed = false;

                while(keyCount < layout.keyboard.getKeys().size()) {
                    layout.keyboard.getKeys().remove(layout.keyboard.getKeys().size() - 1);
                    changed = true;
                }
            }

            for(int index = 0; index < keys.size(); ++index) {
                SuggestionKeyData data = (SuggestionKeyData)keys.get(index);
                Keyboard.Key key = this.getOrCreateKey(layout, index);
                String label;
                if (data.suggestion != null) {
                    label = data.suggestion.word;
                } else {
                    label = "";
                }

                key.label = label;
                key.x = data.x;
                key.width = data.width;
                // Codes start at 1, so none is 0; pickSuggestion subtracts the 1 again.
                key.codes = new int[]{data.index + 1};
                key.pressed = false;
                key.on = data.on;
                key.icon = data.icon;
                key.modifier = false;
            }

            // cellKeys is nulled only when keys were added or removed; repositioning or
            // relabelling alone keeps it.
            if (changed) {
                layout.cellKeys = null;
            }

            // Setting the keyboard again hands the view the updated keys.
            this.view.setKeyboard(this.keyboardLayout);
        }

    }

    /**
     * Replaces the defaults without touching keys already shown; those change on the next
     * setSuggestions call with an empty list.
     */
    public final void fillDefaults(boolean enabled) {
        this.defaultWords.clear();
        if (enabled) {
            this.defaultWords.add(new Suggestion("@", 0));
            this.defaultWords.add(new Suggestion("#", 0));
            this.defaultWords.add(new Suggestion("/", 0));
            this.defaultWords.add(new Suggestion("&", 0));
            this.defaultWords.add(new Suggestion("'", 0));
            this.defaultWords.add(new Suggestion("-", 0));
            this.defaultWords.add(new Suggestion("!", 0));
            this.defaultWords.add(new Suggestion("?", 0));
            this.defaultWords.add(new Suggestion(",", 0));
            this.defaultWords.add(new Suggestion(".", 0));
        }

    }
}
