package keyboard.composer;

import common.LruCache;

/** Records committed words together with the composing state they came from. */
final class WordLookup {
  final LruCache cache = new LruCache(3);

  public WordLookup() {}

  /**
   * Maps committed text to the composing state that produced it.
   */
  public void put(String word, ComposingState state) {
    cache.put(word, state);
  }
}
