package keyboard.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.thumodynamic.typidy_trial.R;

/**
 * Default display settings of the input method.
 */
public final class KeyboardSettings {

    /**
     * Enables or disables slide typing.
     */
    public boolean slideTyping = true;

    /**
     * Autocorrect level (0 = off).
     */
    public int autocorrectLevel = 2;

    /**
     * Background color of the keyboard.
     */
    public int backgroundColor = 0xff181818;

    /**
     * Accent color of the keys.
     */
    public int accentColor = 0xff00a594;

    /**
     * Enable key sounds.
     */
    public boolean soundEnabled = true;

    /**
     * Key sound volume.
     */
    public float soundVolume = 0.25f;

    /**
     * Main grow size index (0 = none, 1 = medium, 2 = large, else extra large).
     */
    public int mainGrowSize = 1;

    /**
     * Keyboard position mode.
     */
    public int positionMode = 0;

    /**
     * Floating layout width index (0 = small, 1 = medium, else large).
     */
    public int floatingWidthSize = 0;

    public boolean showKeyPreview = true;

    /**
     * Safely parse an int value.
     *
     * @param context         context
     * @param sharedPrefs    prefs
     * @param key            key to lookup
     * @param defaultValue default value
     * @return parsed int
     */
    public static int readIntPreference(Context context,
                                       SharedPreferences sharedPrefs,
                                       int key, int defaultValue) {
        // The preference holds text, so the default goes in as text and the result is parsed back.
        // Example: "12" gives 12, while "abc", null or an out-of-range number gives defaultValue.
        // key is a string resource id whose text is the preference name.
        String textValue = defaultValue + "";

        textValue = sharedPrefs.getString(context.getResources().getString(key), textValue);

        int intValue;
        try {
            intValue = Integer.parseInt(textValue);
        } catch (Exception e) {
            intValue = defaultValue;
        }
        return intValue;
    }

    /**
     * Get the size of space left for the main grow area (pixels).
     *
     * @param context context
     * @return amount grown
     */
    public int getMainGrowPixels(Context context) {
        // Values below 0 act like 0 and values above 2 like 3, so any int maps to a size.
        return mainGrowSize <= 0
                ? 0
                : mainGrowSize == 1
                ? context.getResources().getDimensionPixelOffset(
                R.dimen.keyboard_3_main_grow_med
        )
                : mainGrowSize == 2
                ? context.getResources().getDimensionPixelOffset(
                R.dimen.keyboard_3_main_grow_large
        )
                : context.getResources().getDimensionPixelOffset(
                R.dimen.keyboard_3_main_grow_xlarge
        );
    }

    /**
     * Get the floating layout width (pixels).
     *
     * @param context context
     * @return pixel size of the width
     */
    public int getKeyboardWidth(Context context) {
        // Negative values act like 0 and give small; anything above 1 gives large.
        return floatingWidthSize <= 0 ? context.getResources().getDimensionPixelOffset(
                R.dimen.keyboard_3_floating_layout_width_small)
                : floatingWidthSize == 1 ? context.getResources().getDimensionPixelOffset(
                R.dimen.keyboard_3_floating_layout_width_med)
                : context.getResources().getDimensionPixelOffset(
                R.dimen.keyboard_3_floating_layout_width_large);
    }
}
