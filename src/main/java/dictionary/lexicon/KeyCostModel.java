package dictionary.lexicon;

import android.inputmethodservice.Keyboard;

// Substitution cost from the key layout: 0 for the same letter, 0.1 for two
// letters on the same key, 0.6 for keys with a small gap relative to the key
// width, 1.05 otherwise.
final class KeyCostModel implements CostModel {
    final SuggestionSession session;

    KeyCostModel(SuggestionSession session) {
        this.session = session;
    }

    @Override
    public final float editCost(char typed, char target) {
        float cost;
        // Letters equal ignoring case cost 0.
        if (typed != target && Character.toLowerCase(typed) != Character.toLowerCase(target)) {
            // Typed letter differs from the hypothesized letter. Cost depends
            // on how far the two keys are on the keyboard layout.
            if (session.keyboard != null) {
                Keyboard.Key k1 = session.keyboard.getKey(typed);
                Keyboard.Key k2 = session.keyboard.getKey(target);
                if (k1 != null && k2 != null) {
                    // Key fields are ints, so halves truncate: a width of 25 gives 12.
                    float dx = k1.x + (k1.width / 2) - (k2.x + (k2.width / 2));
                    float dy = k1.y + (k1.height / 2) - (k2.y + (k2.height / 2));
                    // Per-axis gap between key edges, clamped at 0, so touching or overlapping
                    // keys contribute nothing on that axis.
                    float gapX = Math.abs(dx) - (k1.width / 2 + k2.width / 2);
                    float gapY = Math.abs(dy) - (k1.height / 2 + k2.height / 2);
                    float clampX = Math.max(0, gapX);
                    float clampY = Math.max(0, gapY);
                    float distance = clampY * clampY + clampX * clampX;
                    // Checked before distance because two letters on one key would also give
                    // distance 0.
                    if (k1 == k2) {
                        cost = 0.1f;
                    } else if (distance < k1.width * k1.width / 16) {
                        cost = 0.6f;
                    } else {
                        cost = 1.05f;
                    }
                } else {
                    cost = 1.05f;
                }
            } else {
                cost = 1.05f;
            }
        } else {
            cost = 0.0f;
        }
        return cost;
    }

    @Override
    public final float distanceSquared(char from, char to) {
        float distance = 0.0f;
        if (session.keyboard != null) {
            Keyboard.Key k1 = session.keyboard.getKey(from);
            Keyboard.Key k2 = session.keyboard.getKey(to);
            if (k1 != null && k2 != null) {
                float dx = k1.x + k1.width / 2 - (k2.x + k2.width / 2);
                float dy = k1.y + k1.height / 2 - (k2.y + k2.height / 2);
                distance = dx * dx + (dy * dy);
            }
        }
        return distance;
    }
}
