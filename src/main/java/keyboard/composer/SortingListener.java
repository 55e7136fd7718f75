package keyboard.composer;

import dictionary.lexicon.ResultCallback;
import dictionary.lexicon.Suggestion;

import java.util.List;

final class SortingListener implements ResultCallback {
  final ComposingState composingState;

  SortingListener(ComposingState composingState) {
    this.composingState = composingState;
  }

  @Override
  public void onResults(List suggestions) {
    composingState.suggestions.clear();
    composingState.suggestions.addAll(suggestions);

    // Promotion applies only with keys that have alternatives or a nonzero caret count.
    boolean correctMisfire = composingState.spanCount > 0
        || composingState.handler.caretCount > 0;
    float certainty = Float.MAX_VALUE;
    // A caretCount of 1 or 2 caps the score, e.g. 2 gives max(1.2, 1.04) = 1.2. Any other value
    // lets any score pass.
    switch (composingState.handler.caretCount) {
      case 1:
        certainty = 0.6f;
        break;
      case 2:
        certainty = Math.max(1.2f, 1.04f);
        break;
    }

    // The second suggestion moves to the front when it is flagged top and its score is at most
    // certainty.
    boolean sortAll = composingState.suggestions.size() > 1
        && composingState.suggestions.get(1).top
        && composingState.suggestions.get(1).score <= certainty;
    if (correctMisfire && sortAll) {
      Suggestion tmp = composingState.suggestions.remove(1);
      composingState.suggestions.add(0, tmp);
    }

    // Forward results to UI layer.
    composingState.publishSuggestions(composingState.suggestions);
  }
}
