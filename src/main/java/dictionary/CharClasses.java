/*
 * Treats apostrophe and hyphen as characters that can occur inside a word.
 */
package dictionary;

public final class CharClasses {

    public static boolean isInnerWordChar(char curChar) {
        return curChar == '\'' || curChar == '-';
    }
}
