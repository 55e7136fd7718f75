/*
 * Runs the whole keyboard service through ImeHarness on a text field and checks the text it leaves
 * there. The cases cover composing, autocorrection, backspace undo, capitals, suggestion picks and
 * saving a new word. They also cover the enter key's action and icon, the numeric layouts, and the
 * hide, settings, position and size settings. Each setting is written to the shared preferences
 * before the keyboard starts on the field, and saved words are read back straight from the user
 * database through WordDataClient.
 */
package keyboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.inputmethodservice.Keyboard;
import android.support.v7.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.thumodynamic.typidy_trial.R;

import common.worker.StopSignal;
import dictionary.service.DatabaseCallback;
import dictionary.service.WordDataClient;

import java.util.ArrayList;
import java.util.List;

import keyboard.ImeHarness;
import keyboard.preferences.SettingsActivity;
import keyboard.ui.KeyLookup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypidyService3Test {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    /**
     * Kept across restarts within one test, so the same field and service are reused.
     */
    private ImeHarness ime;

    /** Stores the setting, then starts or restarts the keyboard on the field. */
    private ImeHarness start(int inputType, int imeOptions, int key, String value) {
        // Committed before the start, so the value is stored by the time the keyboard starts on
        // the field.
        ImeHarness.settings().putString(RuntimeEnvironment.getApplication().getString(key), value).commit();
        if (ime == null) {
            ime = new ImeHarness();
        }
        // Clearing the field lets each restart begin on empty text.
        ime.field.setText("");
        ime.start(inputType, imeOptions);
        ime.dismissTrial();
        return ime;
    }

    private ImeHarness start(int inputType, int imeOptions) {
        // Defaults to autocorrect level "2"; spaceAutocorrectsOnlyWithALevel shows that this level
        // corrects and "0" does not.
        return start(inputType, imeOptions, R.string.imeSettings3_input_autocorrect_level, "2");
    }

    private void pick(String label) {
        // Searches the suggestion strip's keys by label and taps the first match; a missing label
        // fails with the current suggestions in the message.
        for (Keyboard.Key key : ime.strip().getKeyboard().keyboard.getKeys()) {
            if (label.equals(key.label)) {
                ime.tapKey(ime.strip(), key);
                return;
            }
        }
        throw new AssertionError(label + " not in " + ime.suggestions());
    }

    @Test
    public void typedWordsComposeThenCommitOnSpace() {
        start(TEXT, EditorInfo.IME_ACTION_DONE).type("hello world");
        assertEquals("hello world", ime.text());
        // Only "world" is still composing: the space committed "hello ", so the span starts at
        // offset 6.
        assertEquals(6, BaseInputConnection.getComposingSpanStart(ime.field.getText()));
        ime.type(" ");
        assertEquals("hello world ", ime.text());
        // -1 means no composing span is left after the space.
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(ime.field.getText()));
    }

    @Test
    public void spaceAutocorrectsOnlyWithALevel() {
        start(TEXT, 0).type("thw ");
        assertEquals("the ", ime.text());
        start(TEXT, 0, R.string.imeSettings3_input_autocorrect_level, "0").type("thw ");
        assertEquals("thw ", ime.text());
    }

    @Test
    public void doubleSpaceEndsTheSentence() {
        start(TEXT, 0).type("the  ");
        // Two spaces after a word turn the first space into a full stop.
        assertEquals("the. ", ime.text());
    }

    @Test
    public void backspaceDeletes() {
        start(TEXT, 0).type("the");
        ime.tapKey(Keyboard.KEYCODE_DELETE);
        assertEquals("th", ime.text());
        // Right after a word that is no longer composed, backspace takes it up and deletes.
        ime.type("e ");
        ime.tapKey(Keyboard.KEYCODE_DELETE);
        assertEquals("the", ime.text());
        ime.tapKey(Keyboard.KEYCODE_DELETE);
        assertEquals("th", ime.text());
        // After an autocorrection, the second backspace brings back the word as typed.
        start(TEXT, 0).type("garpen ");
        assertEquals("garden ", ime.text());
        ime.tapKey(Keyboard.KEYCODE_DELETE);
        ime.tapKey(Keyboard.KEYCODE_DELETE);
        // The restored "garpen" is plain text again, so the next delete drops one letter.
        assertEquals("garpen", ime.text());
        ime.tapKey(Keyboard.KEYCODE_DELETE);
        assertEquals("garpe", ime.text());
    }

    @Test
    public void sentenceStartsAreCapitalised() {
        // Only the first "the" is at a sentence start.
        start(TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, 0).type("the the");
        assertEquals("The the", ime.text());
    }

    @Test
    public void pickingASuggestionCommitsIt() {
        start(TEXT, 0).type("thw");
        // "the" ranks first for "thw", but the strip also offers "thwart", and picking it commits
        // with nothing left composing.
        assertEquals("the", ime.suggestions().get(0));
        pick("thwart");
        assertEquals("thwart", ime.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(ime.field.getText()));
    }

    @Test
    public void unknownPickOffersSaveAndOnlySaveStoresIt() {
        start(TEXT, 0).type("thw");
        // Picking the word exactly as typed shows the save bar, and cancel hides it without
        // storing.
        pick("thw");
        View bar = ime.root().findViewById(R.id.input_keyboard_suggestion_overlay);
        assertEquals(View.VISIBLE, bar.getVisibility());
        View cancel = bar.findViewById(R.id.suggestionsave_cancel);
        // Taps land at the centre of the view.
        ime.tap(cancel, cancel.getWidth() / 2, cancel.getHeight() / 2);
        assertEquals(View.GONE, bar.getVisibility());
        ime.type("qzx");
        pick("qzx");
        View save = bar.findViewById(R.id.suggestionsave_text);
        assertTrue(((TextView) save).getText().toString().startsWith("qzx"));
        ime.tap(save, save.getWidth() / 2, save.getHeight() / 2);
        assertEquals(View.GONE, bar.getVisibility());
        // Only "qzx" is stored, since "thw" was cancelled.
        assertEquals("[qzx]", userWords().toString());
    }

    /**
     * Reads every word in the dictionary table of the user database; the callback runs on the
     * service's worker, so the list is returned only after ImeHarness.awaitWordData, and its
     * cancel does nothing.
     */
    private static List<String> userWords() {
        List<String> words = new ArrayList<>();
        WordDataClient client = WordDataClient.connect(RuntimeEnvironment.getApplication());
        client.enqueue(new DatabaseCallback() {
            public void cancel() {
            }

            public void apply(SQLiteDatabase dictDb, SQLiteDatabase userDb, StopSignal stop) {
                try (Cursor c = userDb.rawQuery("SELECT word FROM dictionary", null)) {
                    while (c.moveToNext()) {
                        words.add(c.getString(0));
                    }
                }
            }
        });
        client.disconnect();
        ImeHarness.awaitWordData();
        return words;
    }

    @Test
    public void enterShowsAndPerformsTheEditorAction() {
        List<Integer> actions = new ArrayList<>();
        // Each row pairs an editor action with the icon the enter key must show for it.
        int[][] cases = {{EditorInfo.IME_ACTION_DONE, R.drawable.ic_action_done},
            {EditorInfo.IME_ACTION_GO, R.drawable.ic_action_go},
            {EditorInfo.IME_ACTION_NEXT, R.drawable.ic_action_next},
            {EditorInfo.IME_ACTION_SEARCH, R.drawable.ic_action_search},
            {EditorInfo.IME_ACTION_SEND, R.drawable.ic_action_send}};
        for (int[] c : cases) {
            start(TEXT, c[0]);
            // The listener records each action id the field receives.
            ime.field.setOnEditorActionListener((v, id, e) -> actions.add(id));
            Keyboard.Key enter = ime.keypad().getKeyboard().getKey(Keyboard.KEYCODE_DONE);
            assertEquals(c[1], shadowOf(enter.icon).getCreatedFromResId());
            ime.tapKey(Keyboard.KEYCODE_DONE);
            // Enter must send the action of the row just started.
            assertEquals(c[0], (int) actions.get(actions.size() - 1));
        }
        // A multi-line field with IME_FLAG_NO_ENTER_ACTION gets the return icon, and enter types a
        // newline instead of performing Send, so the action count stays at five.
        start(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, EditorInfo.IME_ACTION_SEND | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        Keyboard.Key enter = ime.keypad().getKeyboard().getKey(Keyboard.KEYCODE_DONE);
        assertEquals(R.drawable.ic_input_return_light_left, shadowOf(enter.icon).getCreatedFromResId());
        ime.type("the");
        ime.tapKey(Keyboard.KEYCODE_DONE);
        assertEquals("the\n", ime.text());
        assertEquals(5, actions.size());
    }

    /**
     * Lists the first code of each key, space separated, so two layouts compare equal when their
     * keys match in order.
     */
    private static String codes(KeyLookup layout) {
        StringBuilder codes = new StringBuilder();
        for (Keyboard.Key key : layout.keyboard.getKeys()) {
            codes.append(key.codes[0]).append(' ');
        }
        return codes.toString();
    }

    @Test
    public void numericFieldsGetTheirLayouts() {
        int[][] cases = {{InputType.TYPE_CLASS_PHONE, R.xml.keyboard_3_numeric_phone},
            {InputType.TYPE_CLASS_NUMBER, R.xml.keyboard_3_numeric},
            {InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD, R.xml.keyboard_3_numeric_password},
            {InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE, R.xml.keyboard_3_numeric}};
        for (int[] c : cases) {
            start(c[0], 0);
            // The expected layout is built from the same XML, and their codes are compared rather
            // than their key objects.
            assertEquals(codes(new KeyLookup(ime.service, c[1], false)), codes(ime.keypad().getKeyboard()));
        }
        ime.type("12");
        assertEquals("12", ime.text());
    }

    @Test
    public void hideAndSettingsKeys() {
        start(TEXT, 0);
        // ALT switches the layout before key -1005 is tapped, which opens the settings.
        ime.tapKey(Keyboard.KEYCODE_ALT);
        ime.tapKey(-1005);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
        // Android needs the new-task flag when an activity is started from outside an activity,
        // here from the service.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        start(InputType.TYPE_CLASS_NUMBER, 0);
        assertTrue(ime.service.isInputViewShown());
        // Key -1001 hides the input view, here from the number layout.
        ime.tapKey(-1001);
        assertFalse(ime.service.isInputViewShown());
    }

    @Test
    public void positionModesPlaceTheKeyboard() {
        // The small floating width that modes 2, 3 and 4 use.
        int width = RuntimeEnvironment.getApplication().getResources()
                .getDimensionPixelOffset(R.dimen.keyboard_3_floating_layout_width_small);
        View container = start(TEXT, 0, R.string.imeSettings3_position_mode, "0").root().findViewById(R.id.ime_keyboard_container);
        // Mode "0" docks the keypad across the full width.
        assertEquals(ime.root().getWidth(), ime.keypad().getWidth());
        start(TEXT, 0, R.string.imeSettings3_position_mode, "2");
        assertEquals(width, ime.keypad().getWidth());
        // Mode "2" puts the small keypad flush with the right edge.
        assertEquals(ime.root().getWidth(), container.getRight());
        start(TEXT, 0, R.string.imeSettings3_position_mode, "3");
        assertEquals(0, container.getLeft());
        assertEquals(width, container.getWidth());
        start(TEXT, 0, R.string.imeSettings3_position_mode, "4");
        // Mode "4" centres it: with a 1080-pixel root and a 600-pixel keypad, the left edge is at
        // (1080 - 600) / 2 = 240.
        assertEquals((ime.root().getWidth() - width) / 2, container.getLeft());
        start(TEXT, 0, R.string.imeSettings3_position_mode, "1");
        assertTrue(ime.keypad().isShown());
        // Mode "1" floats the keypad in a window of its own, and it must still type into the
        // field.
        assertTrue(ime.keypad().getRootView() != ime.root());
        ime.type("the");
        assertEquals("the", ime.text());
    }

    @Test
    public void sizeSettingGrowsTheRows() {
        int none = start(TEXT, 0, R.string.imeSettings3_size, "0").keypad().getHeight();
        int large = start(TEXT, 0, R.string.imeSettings3_size, "3").keypad().getHeight();
        // Size "3" must make the keypad taller than size "0".
        assertTrue(none + " < " + large, none < large);
    }

    @Test
    public void floatingPositionIsStoredWhenTheViewFinishes() {
        start(TEXT, 0, R.string.imeSettings3_position_mode, "1");
        int[] shown = new int[2];
        ime.keypad().getLocationOnScreen(shown);
        // Restarting finishes the shown input view, which must store the floating left and top.
        start(TEXT, 0, R.string.imeSettings3_position_mode, "1");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ime.service);
        // MAX_VALUE is the default, so a smaller number means a value was stored.
        assertTrue(prefs.getInt(ime.service.getString(R.string.imeSettings3_floating_left), Integer.MAX_VALUE) < Integer.MAX_VALUE);
        assertTrue(prefs.getInt(ime.service.getString(R.string.imeSettings3_floating_top), Integer.MAX_VALUE) < Integer.MAX_VALUE);
        int[] again = new int[2];
        ime.keypad().getLocationOnScreen(again);
        // The floater must reopen at the same screen position as before.
        assertEquals(shown[0] + "," + shown[1], again[0] + "," + again[1]);
    }
}
