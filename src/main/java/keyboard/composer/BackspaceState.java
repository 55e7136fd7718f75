package keyboard.composer;

import android.view.KeyEvent;

import dictionary.lexicon.Suggestion;
import dictionary.lexicon.Token;

import keyboard.input.InputConnectionUtil;
import keyboard.input.InputState;
import keyboard.input.KeyUtils;

/** Input handler that writes keys straight to the editor without composing. */
public final class BackspaceState extends InputHandler2 {
  private boolean deleting = false;

  public BackspaceState(KeyboardInputMethod ime) {
    super(ime);
  }

  @Override
  public void onFinishInput() {
    // With a selection, a DEL key event removes it; otherwise one character before the cursor is
    // deleted.
    if (deleting) {
      // The batch groups the down and up events into one editor update.
      connection.beginBatchEdit();
      connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
      connection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
      connection.endBatchEdit();
    } else {
      InputConnectionUtil.deleteCharBeforeCursor(connection);
    }
    // Caps mode is read after the edit, so it reflects the new text.
    notifyKeyCode(connection.getCursorCapsMode(editorInfo.inputType));
  }

  @Override
  public void onSuggestionsChanged(
      int selStart, int selEnd, int newSelStart, int newSelEnd, int candStart, int candEnd) {
    // Remembers whether a selection exists, so the next delete uses a key event.
    deleting = newSelStart != newSelEnd;
    notifyKeyCode(connection.getCursorCapsMode(editorInfo.inputType));
  }

  @Override
  public void onCharKey(Token token) {
    char c = token.symbol;
    connection.commitText(String.valueOf(c), 1);
    notifyKeyCode(connection.getCursorCapsMode(editorInfo.inputType));
  }

  @Override
  public void onTextCommitted(Suggestion word) {
    connection.commitText(word.word, 1);
  }

  @Override
  public void onEditorInfoSet(InputState state) {
    super.onEditorInfoSet(state);
    deleting = InputConnectionUtil.hasSelection(connection);
    notifyKeyCode(connection.getCursorCapsMode(editorInfo.inputType));
  }

  @Override
  public void onDestroy() {
    KeyUtils.performEnterAction(editorInfo, connection);
    notifyKeyCode(connection.getCursorCapsMode(editorInfo.inputType));
  }
}
