package keyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import keyboard.ImeHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main keypad inside the running keyboard service, where its modifier keys are joined to the
 * layouts and the text field.
 */
@RunWith(RobolectricTestRunner.class)
public class KeypadInImeTest {
    private ImeHarness ime;

    @Before
    public void setUp() {
        ime = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        ime.dismissTrial();
    }

    @Test
    public void shiftThenLetterTypesUpperCaseAndReleasesShift() {
        ime.tapKey(Keyboard.KEYCODE_SHIFT);
        ime.tapKey('q');
        ime.tapKey('w');
        assertEquals("Qw", ime.text());
        assertFalse(ime.keypad().getModifiers().getState(Keyboard.KEYCODE_SHIFT).isOn());
    }

    @Test
    public void altAndEmojiSwitchLayoutsAndBack() {
        KeyLookup qwerty = ime.keypad().getKeyboard();
        ime.tapKey(-1004);
        ime.tapKey('\u263a');
        ime.tapKey(-1002);
        assertSame(qwerty, ime.keypad().getKeyboard());
        ime.tapKey(Keyboard.KEYCODE_ALT);
        assertNotNull(ime.keypad().getKeyboard().getKey('1'));
        ime.tapKey('1');
        ime.tapKey(Keyboard.KEYCODE_ALT);
        assertSame(qwerty, ime.keypad().getKeyboard());
        ime.tapKey('a');
        assertEquals("\u263a1a", ime.text());
    }
}
