package keyboard.composer;

import java.util.ArrayList;

/**
 * Snapshot of pending keys plus the current committed text.
 *
 * <p>The view contains the committed text followed by the pending keys; it
 * is "normalized" so the buffer always looks non-empty.
 */
final class TextBuffer {
  CharSequence text = "";
  final ArrayList<PendingKey> pendingKeys = new ArrayList<>();
  final BufferView bufferView = new BufferView(this);

  public TextBuffer() {}

  public void updateText(CharSequence base, int capsMode) {
    if (base == null) {
      base = "";
    }
    // Stand-in for the text before the cursor, only used for caps-mode checks.
    if (base.length() != 0 && !Character.isWhitespace(base.charAt(base.length() - 1))) {
      if (base.length() > 0) {
        text = "a" + base;
      } else {
        text = base;
      }
    } else {
      // With nothing or whitespace before the cursor, ". " makes sentence caps apply after it,
      // while "a" gives no caps.
      if (capsMode != 0) {
        text = ". ";
      } else {
        text = "a";
      }
    }
  }
}
