/*
 * Presents the buffer's text followed by one character per pending key as a CharSequence, so
 * TextUtils.getCapsMode can read it without building a string. A view from the public constructor
 * spans the whole buffer live, while subSequence returns views with fixed bounds onto the same
 * buffer, offset from the parent's start.
 */
package keyboard.composer;

import android.inputmethodservice.Keyboard;

/**
 * A {@link CharSequence} view over the concatenation of committed text and
 * pending keys, without materializing the buffer into a String.
 */
final class BufferView implements CharSequence {
  final TextBuffer buffer;
  private final int start;
  private final int end;

  public BufferView(TextBuffer buffer) {
    this.buffer = buffer;
    // -1 marks an unbounded view whose length follows the buffer.
    start = end = -1;
  }

  private BufferView(TextBuffer buffer, int start, int end) {
    this.buffer = buffer;
    this.start = start;
    this.end = end;
  }

  @Override
  public char charAt(int index) {
    index = start >= 0 ? index + start : index;
    int textLength = buffer.text.length();
    // Indexes past the text map to pending keys: the first alternative if present, a newline for
    // KEYCODE_DONE, otherwise the symbol; e.g. text "a" plus a queued 'x' gives 'x' at index 1.
    return index < textLength
        ? buffer.text.charAt(index)
        : (buffer.pendingKeys.get(index - textLength)).key.alternatives != null
        ? (buffer.pendingKeys.get(index - textLength)).key.alternatives[0]
        : (buffer.pendingKeys.get(index - textLength)).key.code == Keyboard.KEYCODE_DONE
              ? '\n'
              : (buffer.pendingKeys.get(index - textLength)).key.symbol;
  }

  @Override
  public int length() {
    return start >= 0 ? end - start : buffer.text.length() + buffer.pendingKeys.size();
  }

  @Override
  public CharSequence subSequence(int start, int end) {
    return this.start >= 0
        ? new BufferView(buffer, this.start + start, this.start + end)
        : new BufferView(buffer, start, end);
  }
}
