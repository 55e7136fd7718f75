package keyboard.preferences;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.aa;

/**
 * Keyboard preference panel.
 */
public final class ImeSettingsFragment extends android.support.v7.preference.p {

    /**
     * Show the dialog.
     *
     * @param preference    parent
     * @param dialogFragment dialog
     */
	private void showDialog(Preference preference, android.support.v4.app.n dialogFragment) {
        // The dialog receives the preference's o value under "key" as its argument.
        final Bundle args = new Bundle();
        args.putString("key", preference.o);
        dialogFragment.e(args);

        // Set launch point
        dialogFragment.a(this);
        dialogFragment.a(B, "ImeSettingsFragment.CustomDialogFragment");

    }

	@Override
	public final void b(Preference preference) {
		// Slider and color preferences open their own dialogs; all others go to the base class.
		if (preference instanceof SliderPreference) {
			showDialog(preference, new SliderFragment());
		} else if (preference instanceof ColorPreference) {
		    showDialog(preference, new ColorPickerFragment());
        } else {
            super.b(preference);
		}
	}

	@Override
	public final void a(String key) {

        if (a == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }

        // Get the root preference screen.
        PreferenceScreen preferenceScreen = a.a(d_2);

        // If a key is given, target that sub-screen.
        Preference preference = preferenceScreen;
        // A null key keeps the root screen. A non-null key must name a PreferenceScreen, or
        // IllegalArgumentException is thrown.
        if (key != null) {
            preference = preferenceScreen.a(key);
            if (!(preference instanceof PreferenceScreen)) {
                throw new IllegalArgumentException(
                        "Preference object with key " + key +" is not a PreferenceScreen");
            }
        }
        PreferenceScreen targetScreen = (PreferenceScreen) preference;

        // Switch the manager to the target screen if it changed.
        boolean isDirty = false;

        aa prefManager = a;
        // Nothing is posted when the target is already current, so repeating the call with the
        // same key does nothing.
        if (targetScreen != prefManager.b) {
            prefManager.b = targetScreen;
            isDirty = true;
        }

        // Post binding
        if (isDirty && targetScreen != null) {
            b = true;
            if (c && !e.hasMessages(1)) {
                e.obtainMessage(1).sendToTarget();
            }
        }
	}

}
