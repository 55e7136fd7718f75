package dictionary.lexicon;

// Stores a word as a char diff against a base string.
//
// diffs is a flat array of (position, char) pairs: [pos0, ch0, pos1, ch1, ...].
// Apply by walking and overwriting at each position, extending past original
// length as needed.
class DiffEntry implements MutableEntry {
    private final char[] diffs;
    private short frequency;

    public DiffEntry(String base, String target, short frequency) {
        this.diffs = computeDiffs(base, target);
        this.frequency = frequency;
    }

    // diffs array: [pos0, ch0, pos1, ch1, ...]. Apply positionally.
    public static final String applyDiffs(String base, char[] changes) {
        StringBuilder builder = new StringBuilder(base);
        // Null changes return the base unchanged.
        if (changes != null) {
            int length = base.length();
            int changeCount = changes.length;
            for (int i = 0; i < changeCount; i += 2) {
                char index = changes[i];
                char value = changes[i + 1];

                // Positions inside the base overwrite; any other position appends, so pairs past
                // the base must come in ascending order. Base "cat" with [2,'r',3,'s'] gives
                // "cars".
                if (index < length) {
                    builder.setCharAt(index, value);
                } else {
                    builder.append(value);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Records every target position that differs from the base or lies beyond it; returns null
     * when there is none.
     */
    public static final char[] computeDiffs(String base, String target) {
        char[] result = new char[target.length() * 2];
        int length = target.length();
        int baseLength = base.length();
        int count = 0;
        for (int i = 0; i < length; i++) {
            char ch = target.charAt(i);
            if (i >= baseLength || base.charAt(i) != ch) {
                int next = count + 1;
                result[count] = (char)i;
                count = next + 1;
                result[next] = ch;
            }
        }
        char[] trimmed;
        if (count > 0) {
            trimmed = new char[count];
            System.arraycopy(result, 0, trimmed, 0, count);
        } else {
            trimmed = null;
        }
        return trimmed;
    }

    @Override
    public final String withPrefix(String base) {
        return applyDiffs(base, diffs);
    }

    @Override
    public final short weight() {
        return (short)Math.abs(frequency);
    }

    @Override
    public Entry next() {
        return null;
    }

    @Override
    public final void remove() {
        // Marks removal by sign: 5 becomes -6 and 0 becomes -1, so weight then reports 6 and 1.
        frequency = (short) (-Math.abs(frequency) - 1);
    }

    @Override
    public final short rawValue() {
        return frequency;
    }
}
