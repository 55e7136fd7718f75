package keyboard.composer;

/** Mutable holder for word boundaries within a CharSequence. */
public final class WordInfo {
  public String word = "";
  /**
   * Positions start at -1, which is outside every valid index.
   */
  public int cursor = -1;
  public int begin = -1;
  public int end = -1;

  public WordInfo() {}
}
