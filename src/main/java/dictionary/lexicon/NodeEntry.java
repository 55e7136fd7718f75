package dictionary.lexicon;

// DiffEntry that also carries a linked Entry, returned by next().
final class NodeEntry extends DiffEntry {
    private final Entry node;

    public NodeEntry(String base, String target, short frequency, Entry node) {
        super(base, target, frequency);
        this.node = node;
    }

    /**
     * Returns the entry given at construction, where DiffEntry always returns null.
     */
    @Override
    public final Entry next() {
        return node;
    }
}
