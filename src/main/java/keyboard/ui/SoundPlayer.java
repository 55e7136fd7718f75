/*
 * Plays sounds from a SoundPool keyed by resource id. loadSound maps a resource to the pool's
 * sound id, and play takes the resource id, looks up the pool id and plays it only while the
 * ringer mode is normal and sounds are enabled. soundPool must be assigned before loadSound is
 * called.
 */
package keyboard.ui;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class SoundPlayer {

    public SoundPool soundPool;
    public final Map soundIds = new HashMap();
    private final AudioManager audioManager;
    private final Context context;
    public boolean enabled = true;
    public float volume = 0.5f;
    /**
     * Computed once from the initial volume as 2 to the power 0.5 minus 1, about 0.41. Later
     * volume changes do not update it.
     */
    public float rate = (float) Math.pow(2, this.volume) - 1.0f;
    Random random = new Random();

    public SoundPlayer(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public final void loadSound(int resId) {
        int soundId;
        soundId = this.soundPool.load(this.context, resId, 1);
        this.soundIds.put(resId, soundId);
    }

    public final void play(int soundId, float leftVolume, float rightVolume, float rate) {
        boolean normalRinger;
        normalRinger = this.audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (this.soundPool != null && normalRinger && this.enabled && (this.soundIds.containsKey(soundId))) {
            this.soundPool.play(((Integer)this.soundIds.get(soundId)).intValue(), leftVolume, rightVolume, 1, 0, rate);
        }
    }
}
