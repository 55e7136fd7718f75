package keyboard.preferences;

import android.content.Context;
import android.support.v7.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List preference display for colors.
 */
public class ColorPreference extends ListPreference {

    /**
     * Constructor for creating a color preference panel.
     *
     * @param context    panel context
     */
    public ColorPreference(Context context) {
        super(context);
    }

    /**
     * Constructor for creating a color preference panel.
     *  @param context    panel context
     * @param attrs      panel attributes
     */
    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Safely parse a color value from a hex representation.
     *
     * @param value color value
     * @param defaultColor color returned when parsing fails
     * @return parsed color
     */
    public static int parseColor(String value, int defaultColor) {
        int color = defaultColor;
        try {
            // Alpha is forced to opaque, so "00a594" becomes 0xff00a594. Null, non-hex or
            // out-of-range input such as "80ff0000" throws and yields defaultColor.
            color = (0xff << 24) | Integer.parseInt(value, 16);
        } catch (Exception ex) {

            // Ignore exceptions
        }
        return color;
    }
}
