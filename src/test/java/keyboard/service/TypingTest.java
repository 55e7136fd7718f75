package keyboard.service;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import keyboard.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TypingTest {
    @Test
    public void typesHelloWorld() {
        ImeHarness ime = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        ime.dismissTrial();
        ime.type("hello world");
        assertEquals("hello world", ime.text());
    }
}
