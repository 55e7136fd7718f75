package dictionary;

import java.util.Arrays;
import java.util.Locale;

public final class TextNormalizer {

    public static char[] wordPunctuation;
	private static char[] separators;

    public static String normalizeKey(String word) {

		final String lower = word.toLowerCase(Locale.getDefault());
		// Without UNICODE_CHARACTER_CLASS, \W also removes non-ASCII letters such as "é"; digits
		// and underscore stay.
		return lower.replaceAll("\\W", "");
    }

	public static String applyCase(String word, int wordCase) {

		String cased = word;
		switch (wordCase) {
			// Codes: 8192 capitalizes each word, 16384 only the first letter, 4096 everything;
			// other codes return the word unchanged.
			case 8192: {
				final char[] wordValue = cased.toCharArray();
				cased = String.valueOf(capitalizeEachWord(wordValue));
				break;
			}
			case 16384: {
				final char[] wordValue = cased.toCharArray();
				cased = String.valueOf(capitalizeFirst(wordValue));
				break;
			}
			case 4096: {
				final Locale locale = Locale.getDefault();
				cased = cased.toUpperCase(locale);
				break;
			}
		}
		return cased;
	}

	public static boolean containsChar(char search, char[] chars) {

        //noinspection SimplifiableIfStatement
        if (chars.length < 4) {
            int length = chars.length;
            for (int i = 0; i < length; i++) {
            	char curChar = chars[i];
                if (curChar == search) {
                    return true;
                }
                if (curChar > search) {
                    return false;
                }
            }
            return false;
        }

        return Arrays.binarySearch(chars, search) >= 0;
    }

	private static char[] capitalizeFirst(char[] wordValue) {

		boolean capitalizeNext2 = false;
		char[] word2 = new char[wordValue.length];
		for (int i = 0; i < wordValue.length; i++) {
			char curChar = wordValue[i];
			// Only the first letter is uppercased; leading non-letters are copied and the rest
			// keep their case.
			if (!capitalizeNext2 && Character.isLetter(curChar)) {
				capitalizeNext2 = true;
				curChar = Character.toUpperCase(curChar);
			}
			word2[i] = curChar;
		}
		return word2;
	}

	public static char[] applyCase(char[] word, int wordCase) {

		// For unknown codes the same array is returned, not a copy.
		char[] word2 = word;
		switch (wordCase) {
			case 4096: {
				word2 = new char[word.length];
				for (int par1 = 0; par1 < word.length; par1++) {
					word2[par1] = Character.toUpperCase(word[par1]);
				}
				break;
			}
			case 8192:
				word2 = capitalizeEachWord(word);
				break;
			case 16384:
				word2 = capitalizeFirst(word);
				break;
		}
		return word2;
	}

 	private static char[] capitalizeEachWord(char[] wordValue) {

		boolean capitalizeNext = true;
		char[] word2 = new char[wordValue.length];

		for (int i = 0; i < wordValue.length; i++) {
			char curChar = wordValue[i];
			// Built lazily and sorted, since containsChar relies on ascending order.
			if (separators == null) {
				separators = new char[]{' ', '.', '-'};
				Arrays.sort(separators);
			}
			if (containsChar(curChar, separators)) {
				// After a space, dot or hyphen the next letter is uppercased, e.g. "jean-luc"
				// becomes "Jean-Luc".
				capitalizeNext = true;
			} else if (Character.isLetter(curChar) && capitalizeNext) {
				capitalizeNext = false;
				curChar = Character.toUpperCase(curChar);
			}
			word2[i] = curChar;
		}
		return word2;
	}

}
