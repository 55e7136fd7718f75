/*
 * Builds lowercase lookup keys from words and applies the TextUtils capitalization modes to
 * strings and char arrays. Both applyCase overloads delegate word and sentence casing to
 * capitalizeEachWord and capitalizeFirst, and containsChar does the separator lookup.
 */
package dictionary;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Locale;

public final class TextNormalizer {

    public static char[] wordPunctuation;
	private static char[] separators;

    /**
     * Lowercases with the default locale, then strips every non-word character; Java's \W without
     * the Unicode flag also removes non-ASCII letters, so "Don't-Café" becomes "dontcaf".
     */
    public static String normalizeKey(String word) {

		final String lower = word.toLowerCase(Locale.getDefault());
		return lower.replaceAll("\\W", "");
    }

	/**
	 * Modes other than the three handled leave the string unchanged; CHARACTERS here uses the
	 * default locale, unlike the char array overload.
	 */
	public static String applyCase(String word, int wordCase) {

		String cased = word;
		switch (wordCase) {
			case TextUtils.CAP_MODE_WORDS: {
				cased = String.valueOf(capitalizeEachWord(cased.toCharArray()));
				break;
			}
			case TextUtils.CAP_MODE_SENTENCES: {
				cased = String.valueOf(capitalizeFirst(cased.toCharArray()));
				break;
			}
			case TextUtils.CAP_MODE_CHARACTERS: {
				cased = cased.toUpperCase(Locale.getDefault());
				break;
			}
		}
		return cased;
	}

	/**
	 * chars must be sorted ascending: the short-array scan stops at the first larger element, and
	 * binarySearch needs sorted input. An empty array gives false.
	 */
	public static boolean containsChar(char search, char[] chars) {

        //noinspection SimplifiableIfStatement
        if (chars.length < 4) {
            for (int i = 0; i < chars.length; i++) {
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

	/**
	 * Uppercases only the first letter and copies everything else, so "1st place" becomes "1St
	 * place".
	 */
	private static char[] capitalizeFirst(char[] wordValue) {

		boolean capitalized = false;
		char[] result = new char[wordValue.length];
		for (int i = 0; i < wordValue.length; i++) {
			char curChar = wordValue[i];
			if (!capitalized && Character.isLetter(curChar)) {
				capitalized = true;
				curChar = Character.toUpperCase(curChar);
			}
			result[i] = curChar;
		}
		return result;
	}

	public static char[] applyCase(char[] word, int wordCase) {

		// For unhandled modes the same array is returned, not a copy.
		char[] result = word;
		switch (wordCase) {
			case TextUtils.CAP_MODE_CHARACTERS: {
				result = new char[word.length];
				for (int i = 0; i < word.length; i++) {
					result[i] = Character.toUpperCase(word[i]);
				}
				break;
			}
			case TextUtils.CAP_MODE_WORDS:
				result = capitalizeEachWord(word);
				break;
			case TextUtils.CAP_MODE_SENTENCES:
				result = capitalizeFirst(word);
				break;
		}
		return result;
	}

 	/**
 	 * A letter is uppercased when it is the first letter since the start or since a space, dot or
 	 * hyphen. Digits don't clear the flag, so "jean-luc 2nd" gives "Jean-Luc 2Nd".
 	 */
 	private static char[] capitalizeEachWord(char[] wordValue) {

		boolean capitalizeNext = true;
		char[] result = new char[wordValue.length];

		for (int i = 0; i < wordValue.length; i++) {
			char curChar = wordValue[i];
			if (separators == null) {
				// Sorted once to [' ', '-', '.'] because containsChar relies on ascending order.
				separators = new char[]{' ', '.', '-'};
				Arrays.sort(separators);
			}
			if (containsChar(curChar, separators)) {
				capitalizeNext = true;
			} else if (Character.isLetter(curChar) && capitalizeNext) {
				capitalizeNext = false;
				curChar = Character.toUpperCase(curChar);
			}
			result[i] = curChar;
		}
		return result;
	}

}
