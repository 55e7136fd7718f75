package keyboard.input;

import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import java.util.ArrayList;

/**
 * Utility methods for dealing with InputConnection objects.
 */
public final class InputConnectionUtil {
    
    /**
     * Probes the text after the cursor to see if it starts with a letter.
     */
    public static final boolean isLetterAfterCursor(InputConnection ic) {
        // Only one character is requested. A null or empty result, as at the end of the text,
        // counts as no letter.
        final CharSequence afterText = ic.getTextAfterCursor(1, 0);
        if (afterText == null || afterText.length() <= 0) return false;

        final char curChar = afterText.charAt(0);
        return Character.isLetter(curChar);
    }
    
    /**
     * Extracts up to two whitespace-separated words ending before the given
     * position, nearest word first. A negative position means the end of the
     * text.
     */
    public static final String[] splitWords(CharSequence text, int position) {
        // A negative position is replaced by the text length before the empty check, so empty text
        // gives an empty array.
        if (position < 0) position = text.length();
        final ArrayList<String> words = new ArrayList<String>();
        if (text == null || position <= 0) return words.toArray(new String[words.size()]);
        
        int wordEnd = position - 1;
        // Scans backwards and stops after two words. Example: "ab cd" with position 5 gives "cd",
        // then "ab".
        for (; words.size() < 2 && wordEnd >= 0; wordEnd -= 1) {
            final int wordStart = findWhitespaceBefore(text, wordEnd);
            // When wordEnd sits on whitespace, wordStart equals wordEnd, so runs of spaces add no
            // empty words.
            if (wordStart < wordEnd) words.add(text.subSequence(wordStart + 1, wordEnd + 1).toString());
            wordEnd = wordStart;
        }
        return words.toArray(new String[words.size()]);
    }
    
    /**
     * Returns the index of the start of the IC's selected text, or -1 if the
     * text could not be extracted.
     */
    public static int getSelectionStart(InputConnection ic) {
        final ExtractedTextRequest req = new ExtractedTextRequest();
        // Only the selection offsets are used, so the request asks for as little text as possible.
        req.hintMaxChars = 1;
        final ExtractedText et = ic.getExtractedText(req, 0);
        // Make sure the extracted text start offset is accounted for.
        return et != null ? (et.selectionStart + et.startOffset) : -1;
    }
    
    /**
     * Returns the index of the last whitespace at or before index, or -1 when there is none.
     */
    private static int findWhitespaceBefore(CharSequence text, int index) {
        for (; index >= 0; index -= 1) {
            if (Character.isWhitespace(text.charAt(index))) return index;
        }
        return -1;
    }

    /**
     * True only for a non-empty selection. A null connection or missing extracted text counts as
     * no selection.
     */
    public static boolean hasSelection(InputConnection ic) {
        if (ic != null) {
            ExtractedTextRequest req = new ExtractedTextRequest();
            req.hintMaxChars = 2;
            ExtractedText et = ic.getExtractedText(req, 0);
            if (et != null && et.selectionStart != et.selectionEnd) { 
                return true;
            }
        }
        return false;
    }
    
    public static void deleteCharBeforeCursor(InputConnection ic) {
        // Two characters are read so that a surrogate pair just before the cursor can be detected.
        CharSequence before = ic.getTextBeforeCursor(2, 0);
        if (before != null) {
            if (before.length() == 1) {
                ic.deleteSurroundingText(1, 0);
            } else if (before.length() > 1) {
                
                // Both halves of a surrogate pair are deleted so that a supplementary character
                // such as an emoji is never split.
                if (Character.isSurrogatePair(before.charAt(0), before.charAt(1))) {  
                    ic.deleteSurroundingText(2, 0);
                } else {
                    ic.deleteSurroundingText(1, 0);
                }

            }
        }
    }
}
