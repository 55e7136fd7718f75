package dictionary.lexicon;

// DiffEntry that also carries a linked Entry, returned by next().
final class ChainedEntry extends DiffEntry {
    private final Entry nextEntry;

    public ChainedEntry(String base, String target, short frequency, Entry next) {
        super(base, target, frequency);
        this.nextEntry = next;
    }

    /**
     * Returns the entry given at construction, where DiffEntry always returns null.
     */
    @Override
    public final Entry next() {
        return nextEntry;
    }
}
