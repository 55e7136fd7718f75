package keyboard.composer;

import dictionary.TextNormalizer;

import java.util.Arrays;

/** Predicate for characters that can form a word inside a token sequence. */
public final class WordChars {
  /** Returns true for letters, digits, apostrophes and hyphens. */
  public static boolean isWordChar(char c) {
    if (!Character.isLetterOrDigit(c)) {
      // The shared punctuation set is built and sorted on the first non-alphanumeric character
      // checked.
      if (TextNormalizer.wordPunctuation == null) {
        Arrays.sort(TextNormalizer.wordPunctuation = new char[] {'\'', '-'});
      }
      if (!TextNormalizer.containsChar(c, TextNormalizer.wordPunctuation)) {
        return false;
      }
    }
    return true;
  }
}
