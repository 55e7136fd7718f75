package keyboard.preferences;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;

import com.thumodynamic.typidy_trial.R;

/**
 * Keyboard preference panel.
 */
public final class ImeSettingsFragment extends android.support.v7.preference.PreferenceFragmentCompat {

    /**
     * Show the dialog.
     *
     * @param preference    parent
     * @param dialogFragment dialog
     */
	private void showDialog(Preference preference, android.support.v4.app.DialogFragment dialogFragment) {
        // The dialog receives the preference's key under "key" as its argument.
        final Bundle args = new Bundle();
        args.putString("key", preference.getKey());
        dialogFragment.setArguments(args);

        // Set launch point
        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(getFragmentManager(), "ImeSettingsFragment.CustomDialogFragment");

    }

	@Override
	public final void onDisplayPreferenceDialog(Preference preference) {
		// Slider and color preferences open their own dialogs; all others go to the base class.
		if (preference instanceof SliderPreference) {
			showDialog(preference, new SliderFragment());
		} else if (preference instanceof ColorPreference) {
		    showDialog(preference, new ColorPickerFragment());
        } else {
            super.onDisplayPreferenceDialog(preference);
		}
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String key) {

        if (getPreferenceManager() == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }

        // Get the root preference screen.
        PreferenceScreen preferenceScreen = getPreferenceManager().inflateFromResource(
                getPreferenceManager().getContext(), R.xml.preferences, null);

        // If a key is given, target that sub-screen.
        Preference preference = preferenceScreen;
        // A null key keeps the root screen. A non-null key must name a PreferenceScreen, or
        // IllegalArgumentException is thrown.
        if (key != null) {
            preference = preferenceScreen.findPreference(key);
            if (!(preference instanceof PreferenceScreen)) {
                throw new IllegalArgumentException(
                        "Preference object with key " + key +" is not a PreferenceScreen");
            }
        }
        PreferenceScreen targetScreen = (PreferenceScreen) preference;

        // Switch to the target screen and bind it.
        setPreferenceScreen(targetScreen);
	}

}
