/*
 * Checks that InputConnectionUtil.splitWords returns at most the last two words of the text, the
 * nearest word first.
 */
package keyboard.input;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class InputConnectionUtilTest {
    @Test
    public void splitWordsTakesTheLastTwoWordsNearestFirst() {
        // The double space between ab and cd is skipped, so no empty word is returned.
        assertArrayEquals(new String[] {"cd", "ab"}, InputConnectionUtil.splitWords("x ab  cd", -1));
        assertArrayEquals(new String[] {"cd", "a"}, InputConnectionUtil.splitWords("a cd", 4));
        assertArrayEquals(new String[] {"a"}, InputConnectionUtil.splitWords("a", 1));
    }
}
