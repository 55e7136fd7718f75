package dictionary.lexicon;

// A word, optionally rebuilt through an Entry. Equality and hashing delegate
// to the entry when there is one, otherwise to the text.
public final class WordKey {
    final String text;
    final Entry transform;

    /**
     * With an entry, text is that entry applied to word.
     */
    public WordKey(String word, Entry entry) {
        if (entry != null) {
            this.text = entry.withPrefix(word);
        } else {
            this.text = word;
        }
        this.transform = entry;
    }

    public final boolean hasTransform() {
        return this.transform != null;
    }

    @Override
    public final boolean equals(Object other) {
        // The other key's entry or text is compared, and hashCode makes the same choice.
        if (!(other instanceof WordKey)) {
            return false;
        }
        WordKey key = (WordKey) other;
        return this.transform != null ? this.transform.equals(key.transform) : this.text.equals(key.text);
    }

    @Override
    public final int hashCode() {
        return this.transform != null ? this.transform.hashCode() : this.text.hashCode();
    }
}
