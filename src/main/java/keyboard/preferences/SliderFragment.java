package keyboard.preferences;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

/**
 * Dialog for the slider preference.
 */
public final class SliderFragment extends android.support.v7.preference.PreferenceDialogFragmentCompat {
    /**
     * Sound pool to generate sound.
     */
    SoundPool soundPool;

    /**
     * Loaded tap sound id.
     */
    int soundId;

    /**
     * Slider view.
     */
    private SeekBar seekBar;

    /**
     * The preference's value when the dialog opened, restored when it is cancelled.
     */
    private int openedValue;

    /**
     * Creates new slider fragment.
     */
    public SliderFragment() {
        this.soundPool = null;
        // -1 until the tap sound is loaded in onStart().
        this.soundId = -1;
    }

    @Override
    protected final View onCreateDialogView(Context context) {
        View view = LayoutInflater.from(context).inflate(
                com.thumodynamic.typidy_trial.R.layout.preference_slider, null, false
        );

        // Update seek bar here.
        seekBar = view.findViewById(com.thumodynamic.typidy_trial.R.id.preference_slider_seek);
        // Without a seek bar the dialog still shows, but value stays unchanged.
        if (seekBar != null) {

            final SliderPreference preference = (SliderPreference) getPreference();

            openedValue = preference.value;
            seekBar.setProgress(preference.value);
            // The listener writes each change into the preference's value at once; a dismissed
            // dialog puts back the opened value. Only the positive button stores it.
            seekBar.setOnSeekBarChangeListener(new SeekBarListener(this, preference));
        }

        return view;
    }


    @Override
    public final void onDialogClosed(boolean positiveResult) {
        // Commit selected value.
        if (positiveResult) {
            SliderPreference preference = (SliderPreference) getPreference();

            // Stored as an int under the preference's key when the preference persists.
            preference.persistValue(preference.value);
        } else if (seekBar != null) {
            ((SliderPreference) getPreference()).value = openedValue;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Load tap sound
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(getActivity(), com.thumodynamic.typidy_trial.R.raw.tap_sound, 1);
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Release sound pool
        if (soundPool != null) {
            soundPool.autoPause();
            soundPool.unload(soundId);
            soundPool.release();
            // Set to null so a second onStop() skips the release.
            soundPool = null;
        }
    }
}
