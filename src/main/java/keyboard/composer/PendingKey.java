package keyboard.composer;

import dictionary.lexicon.Token;

/** A pending key in the preedit buffer. */
public final class PendingKey {
  public final Token key;
  /**
   * Set to the top suggestion when the key is composed; stays null if there was none.
   */
  public String text;

  public PendingKey(Token key) {
    this.key = key;
  }
}
