/*
 * Drives the real settings screen under Robolectric: it taps preferences, works the dialogs they
 * open and reads the default shared preferences to see what was stored. The colour and volume
 * tests open the same dialog twice, to show that OK stores the value and the negative button
 * leaves the stored one alone. One test starts the keyboard through ImeHarness to show that the
 * stored colours reach its views, and another calls ColorPreference.parseColor directly.
 */
package keyboard.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.InputType;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.thumodynamic.typidy_trial.R;

import keyboard.ImeHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private final SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	/**
	 * The settings fragment is looked up by the content frame id, so it must be the fragment the
	 * activity placed there.
	 */
	private final ImeSettingsFragment fragment = (ImeSettingsFragment) activity.getSupportFragmentManager()
			.findFragmentById(android.R.id.content);
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

	// Taps the preference with the given key string and returns the dialog it opens
	private AlertDialog open(int key) {
		// The argument is a string resource id, and it is resolved to the key text before the
		// lookup.
		fragment.findPreference(activity.getString(key)).performClick();
		// Running the main looper lets the click's dialog actually show before it is fetched as
		// the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		// Idling afterwards lets the button's handler and any preference write run before the
		// caller asserts.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search that returns the first view of the type in child order, the root
	 * included, or null when there is none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Builds each swatch fresh from the adapter and returns the first position whose selector mark
	 * is visible, or -1 when none is.
	 */
	private static int selected(GridView grid) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View swatch = grid.getAdapter().getView(i, null, grid);
			if (swatch.findViewById(R.id.preference_color_swatch_selector).getVisibility() == View.VISIBLE) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void listsThePreferencesAndOpensTheUserDictionary() {
		PreferenceScreen screen = fragment.getPreferenceScreen();
		assertEquals(screen.getPreferenceCount(), fragment.getListView().getAdapter().getItemCount());
		assertEquals(11, screen.getPreferenceCount());

		// Position 10 is the last of the eleven preferences, and its click must start
		// UserDbActivity.
		screen.getPreference(10).performClick();
		assertEquals(UserDbActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void colourDialogSelectsTheCurrentSwatchAndStoresOnlyOnOk() {
		AlertDialog dialog = open(R.string.imeSettings3_accentColor);
		GridView grid = find(dialog.getWindow().getDecorView(), GridView.class);
		assertEquals(6, grid.getAdapter().getCount());
		// With nothing stored yet, the first of the six swatches is marked.
		assertEquals(0, selected(grid));
		grid.performItemClick(null, 2, 2);
		assertEquals(2, selected(grid));
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The third swatch is stored as six hex digits, with no alpha.
		assertEquals("fb8c00", prefs.getString(activity.getString(R.string.imeSettings3_accentColor), null));

		dialog = open(R.string.imeSettings3_accentColor);
		grid = find(dialog.getWindow().getDecorView(), GridView.class);
		// Reopening marks the stored swatch again; picking swatch 4 and then cancelling must keep
		// "fb8c00".
		assertEquals(2, selected(grid));
		grid.performItemClick(null, 4, 4);
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("fb8c00", prefs.getString(activity.getString(R.string.imeSettings3_accentColor), null));
	}

	@Test
	public void volumeDialogStoresTheSliderOnOk() {
		AlertDialog dialog = open(R.string.imeSettings3_soundVolume);
		SeekBar slider = find(dialog.getWindow().getDecorView(), SeekBar.class);
		// 25 is the slider's value before anything is stored.
		assertEquals(25, slider.getProgress());
		slider.setProgress(70);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(70, prefs.getInt(activity.getString(R.string.imeSettings3_soundVolume), -1));

		dialog = open(R.string.imeSettings3_soundVolume);
		find(dialog.getWindow().getDecorView(), SeekBar.class).setProgress(10);
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(70, prefs.getInt(activity.getString(R.string.imeSettings3_soundVolume), -1));
	}

	@Test
	public void listPreferenceStoresThePickedValue() {
		AlertDialog dialog = open(R.string.imeSettings3_position_mode);
		dialog.getListView().performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", prefs.getString(activity.getString(R.string.imeSettings3_position_mode), null));
		assertEquals("Floating", fragment.findPreference(activity.getString(R.string.imeSettings3_position_mode))
				.getSummary());
	}

	@Test
	public void keyboardAppliesTheStoredColoursAtItsNextStart() {
		((ColorPreference) fragment.findPreference(activity.getString(R.string.imeSettings3_backgroundColor)))
				.setValue("37474f");
		((ColorPreference) fragment.findPreference(activity.getString(R.string.imeSettings3_accentColor)))
				.setValue("fb8c00");

		ImeHarness ime = new ImeHarness().start(InputType.TYPE_CLASS_TEXT, 0);
		View docked = ime.root().findViewById(R.id.ime_keyboard_container);
		// The stored "37474f" comes back as 0xff37474f on the parent of the docked container, with
		// full alpha added.
		assertEquals(0xff37474f, ((ColorDrawable) ((View) docked.getParent()).getBackground()).getColor());
		// The accent colour reaches the save bar as a MULTIPLY filter over its background.
		assertEquals(new PorterDuffColorFilter(0xfffb8c00, PorterDuff.Mode.MULTIPLY),
				ime.root().findViewById(R.id.suggestionsave_text).getBackground().getColorFilter());
	}

	@Test
	public void storedColoursParseAsOpaqueRgbOrFallBack() {
		// Six hex digits gain an opaque alpha byte, while text that is not hex, and null, give
		// back the fallback 7.
		assertEquals(0xff00a594, ColorPreference.parseColor("00a594", 7));
		assertEquals(7, ColorPreference.parseColor("teal", 7));
		assertEquals(7, ColorPreference.parseColor(null, 7));
	}
}
