/*
 * Types through the main keypad inside the running keyboard service, using ImeHarness, and checks
 * how shift, the layout keys and the stored settings act on the text field.
 */
package keyboard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.thumodynamic.typidy_trial.R;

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
        // Each test starts on a plain text field with Done as its action.
        ime = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        ime.dismissTrial();
    }

    @Test
    public void shiftThenLetterTypesUpperCaseAndReleasesShift() {
        ime.tapKey(Keyboard.KEYCODE_SHIFT);
        ime.tapKey('q');
        ime.tapKey('w');
        assertEquals("Qw", ime.text());
        // Shift applies to one letter and then turns itself off.
        assertFalse(ime.keypad().getModifiers().getState(Keyboard.KEYCODE_SHIFT).isOn());
    }

    @Test
    public void altAndEmojiSwitchLayoutsAndBack() {
        KeyLookup qwerty = ime.keypad().getKeyboard();
        ime.tapKey(-1004);
        ime.tapKey('\u263a');
        ime.tapKey(-1002);
        // Key -1004 leads to a layout holding ☺, and -1002 returns to the very same qwerty
        // KeyLookup instance.
        assertSame(qwerty, ime.keypad().getKeyboard());
        ime.tapKey(Keyboard.KEYCODE_ALT);
        // The ALT layout holds the digit keys, and a second ALT returns to qwerty.
        assertNotNull(ime.keypad().getKeyboard().getKey('1'));
        ime.tapKey('1');
        ime.tapKey(Keyboard.KEYCODE_ALT);
        assertSame(qwerty, ime.keypad().getKeyboard());
        ime.tapKey('a');
        assertEquals("\u263a1a", ime.text());
    }

    @Test
    public void storedPreviewAndSoundSettingsApplyAtTheNextStart() {
        // Preview and sound are on while nothing is stored.
        assertTrue(pressShowsPreview());
        assertTrue(ime.keypad().audioProvider.enabled);
        ImeHarness.settings().putBoolean(ime.service.getString(R.string.imeSettings3_showKeyPreview), false)
                .putBoolean(ime.service.getString(R.string.imeSettings3_soundEnable), false).commit();
        // The restart is what applies the newly stored settings.
        ime.start(InputType.TYPE_CLASS_TEXT, 0);
        assertFalse(pressShowsPreview());
        assertFalse(ime.keypad().audioProvider.enabled);
    }

    /**
     * Reads whether the preview shows while the finger is down, then lifts and idles 300 ms so the
     * preview is gone before the next press.
     */
    private boolean pressShowsPreview() {
        KeypadView keypad = ime.keypad();
        Keyboard.Key key = keypad.getKeyboard().getKey('q');
        ImeHarness.touch(keypad, MotionEvent.ACTION_DOWN, key.x + key.width / 2, key.y + key.height / 2);
        boolean showing = keypad.keyPreviewPopup.popup.isShowing();
        ImeHarness.touch(keypad, MotionEvent.ACTION_UP, key.x + key.width / 2, key.y + key.height / 2);
        ImeHarness.idle(300);
        return showing;
    }
}
