/*
 * Drives the setup screen's three steps, reading for each step which section shows, whether the
 * step is enabled and whether its margin shows. State changes reach the screen as the
 * input-method-changed broadcast, sent after the enabled list or the default input method has been
 * changed. PickerShadow replaces the input method manager's picker call with a flag, so the second
 * step's button can be checked.
 */
package keyboard.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.thumodynamic.typidy_trial.R;

import java.util.Arrays;

import keyboard.preferences.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TypidyWelcomeTest.PickerShadow.class)
public class TypidyWelcomeTest {
	// The host's input method manager, which shows the picker
	@Implements(InputMethodManager.class)
	public static class PickerShadow extends ShadowInputMethodManager {
		/**
		 * Static, so a test must reset it before relying on it.
		 */
		static boolean pickerShown;

		@Implementation
		protected void showInputMethodPicker() {
			pickerShown = true;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * An input method of this package, naming the keyboard service and its settings activity.
	 */
	private final InputMethodInfo keyboard = new InputMethodInfo(app.getPackageName(),
			TypidyService3.class.getName(), "Keyboard", SettingsActivity.class.getName());
	private final ActivityController<TypidyWelcome> controller =
			Robolectric.buildActivity(TypidyWelcome.class).setup();

	private void enable(InputMethodInfo... methods) {
		// Replaces the whole enabled list, so a call with no arguments leaves none enabled.
		shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
				.setEnabledInputMethodInfoList(Arrays.asList(methods));
	}

	private void inputMethodChanged() {
		app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
		// Idling delivers the broadcast to the screen's receiver.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// Each step as the user sees it: its sections, whether it takes taps, and its margin
	private String steps() {
		StringBuilder out = new StringBuilder();
		for (int id : new int[] { R.id.welcome_step_1, R.id.welcome_step_2, R.id.welcome_step_3 }) {
			View step = controller.get().findViewById(id);
			// The to-complete section wins over the completed one, and a step showing neither
			// counts as pending.
			out.append(shown(step, R.id.welcome_section_to_complete) ? "current"
					: shown(step, R.id.welcome_section_completed) ? "completed" : "pending");
			out.append(step.isEnabled() ? "" : " disabled");
			out.append(shown(step, R.id.welcome_section_collapsible_margin) ? "+margin; " : "; ");
		}
		return out.toString();
	}

	private static boolean shown(View step, int id) {
		return step.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private View button(int stepId) {
		View step = controller.get().findViewById(stepId);
		// The second child of a step's to-complete section is taken as its button.
		return ((ViewGroup) step.findViewById(R.id.welcome_section_to_complete)).getChildAt(1);
	}

	@Test
	public void stepsFollowTheInputMethodStateWhileShown() {
		// At first the first step is current and the others are pending and disabled; the margin
		// shows on the current step and on a completed step just before it.
		assertEquals("current+margin; pending disabled; pending disabled; ", steps());

		// Another package's keyboard does not count
		enable(new InputMethodInfo("other.keyboard", "other.keyboard.Service", "Other", null));
		inputMethodChanged();
		assertEquals("current+margin; pending disabled; pending disabled; ", steps());

		enable(keyboard);
		inputMethodChanged();
		assertEquals("completed disabled+margin; current+margin; pending disabled; ", steps());

		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				keyboard.getId());
		inputMethodChanged();
		// Once this keyboard is the default input method, the third step becomes current.
		assertEquals("completed disabled; completed disabled+margin; current+margin; ", steps());

		// Paused, the screen ignores the broadcast and catches up when it shows again
		controller.pause();
		enable();
		inputMethodChanged();
		assertEquals("completed disabled; completed disabled+margin; current+margin; ", steps());
		controller.resume();
		// On resume the state is read again: with nothing enabled, the screen goes back to the
		// first step even though the default is still set.
		assertEquals("current+margin; pending disabled; pending disabled; ", steps());
	}

	@Test
	public void buttonsOpenInputMethodSettingsPickerAndKeyboardSettings() {
		button(R.id.welcome_step_1).performClick();
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.getAction());
		// The input method settings screen is opened as a new task.
		assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Reset because the flag is static.
		PickerShadow.pickerShown = false;
		button(R.id.welcome_step_2).performClick();
		assertTrue(PickerShadow.pickerShown);

		button(R.id.welcome_step_3).performClick();
		// The third step opens the keyboard's own settings activity.
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
