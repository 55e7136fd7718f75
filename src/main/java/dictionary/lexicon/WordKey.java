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
        // The argument goes to the entry's or text's equals unchanged, and hashCode makes the same
        // choice.
        return this.transform != null ? this.transform.equals(other) : this.text.equals(other);
    }

    @Override
    public final int hashCode() {
        return this.transform != null ? this.transform.hashCode() : this.text.hashCode();
    }
}
