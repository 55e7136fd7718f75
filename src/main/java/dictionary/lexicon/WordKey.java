package dictionary.lexicon;

// A word, optionally rebuilt through an Entry. Equality and hashing delegate
// to the entry when there is one, otherwise to the text.
public final class WordKey {
    final String text;
    final Entry entry;

    /**
     * With an entry, text is that entry applied to word.
     */
    public WordKey(String word, Entry entry) {
        if (entry != null) {
            this.text = entry.withPrefix(word);
        } else {
            this.text = word;
        }
        this.entry = entry;
    }

    public final boolean hasEntry() {
        return this.entry != null;
    }

    @Override
    public final boolean equals(Object other) {
        // The other key's entry or text is compared, and hashCode makes the same choice.
        if (!(other instanceof WordKey)) {
            return false;
        }
        WordKey key = (WordKey) other;
        return this.entry != null ? this.entry.equals(key.entry) : this.text.equals(key.text);
    }

    @Override
    public final int hashCode() {
        return this.entry != null ? this.entry.hashCode() : this.text.hashCode();
    }
}
