package keyboard.composer;

import dictionary.lexicon.ResultCallback;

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

    // Promotion applies only with keys that have alternatives or a nonzero autocorrect level.
    boolean mayPromote = composingState.alternativeKeyCount > 0
        || composingState.handler.autocorrectLevel > 0;
    float maxScore = Float.MAX_VALUE;
    // An autocorrectLevel of 1 or 2 caps the score, e.g. 2 gives max(1.2, 1.04) = 1.2. Any other value
    // lets any score pass.
    switch (composingState.handler.autocorrectLevel) {
      case 1:
        maxScore = 0.6f;
        break;
      case 2:
        maxScore = Math.max(1.2f, 1.04f);
        break;
    }

    // The second suggestion moves to the front when it is flagged top and its score is at most
    // maxScore.
    boolean promoteSecond = composingState.suggestions.size() > 1
        && composingState.suggestions.get(1).top
        && composingState.suggestions.get(1).score <= maxScore;
    if (mayPromote && promoteSecond) {
      composingState.suggestions.add(0, composingState.suggestions.remove(1));
    }

    // Forward results to UI layer.
    composingState.publishSuggestions(composingState.suggestions);
  }
}
