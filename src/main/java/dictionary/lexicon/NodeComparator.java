package dictionary.lexicon;

import java.util.Comparator;

final class NodeComparator implements Comparator {
    final RankedList owner;

    NodeComparator(RankedList owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object left, Object right) {
        Candidate node = (Candidate) left;
        Candidate node2 = (Candidate) right;
        // Ascending, so after sorting RankedList keeps its highest score at the end.
        return Float.compare(node.score(), node2.score());
    }
}
