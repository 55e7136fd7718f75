package dictionary.lexicon;

// Per-character costs used by the fuzzy search.
public interface CostModel {
    /**
     * Search adds editCost per substitution and square-roots distanceSquared.
     */
    float editCost(char typed, char expected);
    float distanceSquared(char from, char to);
}
