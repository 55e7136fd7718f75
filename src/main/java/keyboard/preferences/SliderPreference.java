package keyboard.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * Progress bar preference panel.
 */
public final class SliderPreference extends DialogPreference {

    /**
     * Default setting.
     */
	private final int defaultValue = 50;

	/**
	 * Actual value.
	 */
	int value = 50;

    /**
     * Allocate a new slider preference panel.
     *  @param context parent context of panel
     */
	public SliderPreference(Context context) {
		super(context);
	}

    /**
     * Allocate a new slider preference panel.
     *  @param context parent context of panel
     * @param attrs attributes
     */
	public SliderPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /**
     * Allocate a new slider preference panel.
     *  @param context      parent context of panel
     * @param attrs        attributes
     * @param defStyleAttr default style attribute
     */
	public SliderPreference(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

    /**
     * Allocate a new slider preference panel.
     *  @param context      parent context of panel
     * @param attrs        attributes
     * @param defStyleAttr default style attribute
     * @param defStyleRes  default style resource
     */
	public SliderPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A missing default attribute falls back to 50.
        return a.getInteger(index, defaultValue);
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // A default that is not an Integer, including null, falls back to 50, the same value that
        // value holds before this runs.
        int def = defaultValue instanceof Integer
                ? (Integer) defaultValue : this.defaultValue;
        this.value = restorePersistedValue ? getPersistedInt(def) : def;
    }

    /**
     * Store a value; persistInt is protected, so the dialog fragment calls this.
     *
     * @param value value to store
     */
    void persistValue(int value) {
        persistInt(value);
    }
}
