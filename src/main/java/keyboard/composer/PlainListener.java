/*
 * Replaces the composing state's suggestions with each new result list without publishing them,
 * for searches whose results should not reach the UI.
 */
package keyboard.composer;

import dictionary.lexicon.ResultCallback;

import java.util.List;

final class PlainListener implements ResultCallback {
  final ComposingState composingState;

  PlainListener(ComposingState composingState) {
    this.composingState = composingState;
  }

  @Override
  public void onResults(List words) {
    composingState.suggestions.clear();
    composingState.suggestions.addAll(words);
  }
}
