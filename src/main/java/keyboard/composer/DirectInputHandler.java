/*
 * Writes each key straight to the editor with no composing, queue or state machine. After
 * backspace, a character key, Enter, a selection change or a new editor info it reports the
 * cursor's caps mode through notifyCapsMode. The only state kept is whether text is selected,
 * refreshed on each selection change and on new editor info, and it decides how backspace deletes.
 */
package keyboard.composer;

import android.view.KeyEvent;

import dictionary.lexicon.Suggestion;
import dictionary.lexicon.Token;

import keyboard.input.InputConnectionUtil;
import keyboard.input.InputState;
import keyboard.input.KeyUtils;

/** Input handler that writes keys straight to the editor without composing. */
public final class DirectInputHandler extends EditorInputHandler {
  private boolean hasSelection = false;

  public DirectInputHandler(KeyboardInputMethod ime) {
    super(ime);
  }

  @Override
  public void onBackspace() {
    // With a selection, a DEL press and release go out in one batch edit as a real key event;
    // without one, the helper deletes the single character before the cursor.
    if (hasSelection) {
      connection.beginBatchEdit();
      connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
      connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
      connection.endBatchEdit();
    } else {
      InputConnectionUtil.deleteCharBeforeCursor(connection);
    }
    notifyCapsMode(connection.getCursorCapsMode(editorInfo.inputType));
  }

  @Override
  public void onSelectionChanged(
      int selStart, int selEnd, int newSelStart, int newSelEnd, int candStart, int candEnd) {
    hasSelection = newSelStart != newSelEnd;
    notifyCapsMode(connection.getCursorCapsMode(editorInfo.inputType));
  }

  @Override
  public void onCharKey(Token token) {
    connection.commitText(String.valueOf(token.symbol), 1);
    notifyCapsMode(connection.getCursorCapsMode(editorInfo.inputType));
  }

  @Override
  public void onSuggestionPicked(Suggestion word) {
    // Commits the word as is; no caps update follows, unlike the other edits here.
    connection.commitText(word.word, 1);
  }

  @Override
  public void onEditorInfoSet(InputState state) {
    super.onEditorInfoSet(state);
    hasSelection = InputConnectionUtil.hasSelection(connection);
    notifyCapsMode(connection.getCursorCapsMode(editorInfo.inputType));
  }

  @Override
  public void onEnter() {
    KeyUtils.performEnterAction(editorInfo, connection);
    notifyCapsMode(connection.getCursorCapsMode(editorInfo.inputType));
  }
}
