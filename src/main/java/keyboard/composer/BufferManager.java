/*
 * Holds the queue of keys typed but not yet replayed, plus the text buffer that caps-mode checks
 * read. addKey queues a key and asks the worker for a flush. Callers synchronize on lock around
 * these calls, as InputHandler and the worker callback do.
 */
package keyboard.composer;

import android.text.InputType;
import android.text.TextUtils;

import dictionary.lexicon.Token;

final class BufferManager {
  final InputHandler owner;
  final Object lock;
  TextBuffer buffer;

  BufferManager(InputHandler owner) {
    this.owner = owner;
    this.lock = new Object();
    this.buffer = new TextBuffer();
  }

  /**
   * The mode is read at the very end of the buffer view, so keys still queued count as text
   * already typed.
   */
  public int getCapsMode() {
    return TextUtils.getCapsMode(
        buffer.bufferView,
        buffer.bufferView.length(),
        owner.editorInfo.inputType & InputType.TYPE_MASK_FLAGS);
  }

  public PendingKey addKey(Token token) {
    PendingKey pendingKey = new PendingKey(token);
    buffer.pendingKeys.add(pendingKey);
    owner.workerController.scheduleFlush();
    return pendingKey;
  }

  public void updateCaps(int inputType) {
    int mode = owner.connection.getCursorCapsMode(inputType);
    CharSequence text = owner.connection.getTextBeforeCursor(2, 0);
    buffer.updateText(text, mode);
  }

  public PendingKey removeLastKey() {
    return buffer.pendingKeys.remove(buffer.pendingKeys.size() - 1);
  }

  public boolean isEmpty() {
    return buffer.pendingKeys.isEmpty();
  }

  public void clearKeys() {
    buffer.pendingKeys.clear();
  }
}
