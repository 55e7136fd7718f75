package keyboard.preferences;

import android.widget.SeekBar;

/**
 * Seekbar callback listener.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Reference to the slider feedback fragment.
     */
    final SliderFragment owner;

    /**
     * Reference to the slider preference.
     */
    final SliderPreference preference;

    /**
     * Allocate a fragment listener.
     *
     * @param fragment owner
     * @param pref     preference
     */
    SeekBarListener(SliderFragment fragment, SliderPreference pref) {
        this.owner = fragment;
        this.preference = pref;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Follows every change, including setProgress from code; fromUser is ignored.
        preference.value = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Play the tap sound at the selected volume
        float volume = (float) seekBar.getProgress() / seekBar.getMax();
        // A rate of 1.0 is normal speed, so 0.9 plays slightly slower and lower.
        final float rate = 0.9f;
        owner.soundPool.play(owner.soundId, volume, volume, 1, 0, rate);
    }
}
