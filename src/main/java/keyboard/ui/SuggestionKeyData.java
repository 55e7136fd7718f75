/*
 * Layout record for one suggestion key: which word (index), its column (slot), pixel x and width,
 * highlight and icon.
 */
package keyboard.ui;

import android.graphics.drawable.Drawable;

import dictionary.lexicon.Suggestion;

public final class SuggestionKeyData {
    public int index;
    public Suggestion suggestion;
    public Drawable icon;
    public int width;
    public int x;
    public boolean on;
    public int slot;

    private SuggestionKeyData() {
    }

    /**
     * The byte argument is ignored.
     */
    SuggestionKeyData(byte marker) {
        this();
    }
}
