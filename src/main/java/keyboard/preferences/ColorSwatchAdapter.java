package keyboard.preferences;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.thumodynamic.typidy_trial.R;

/**
 * Adapter for color values.
 */
final class ColorSwatchAdapter extends ArrayAdapter {
    /**
     * Reference to the color picker of the adapter.
     */
    final ColorPickerFragment owner;

    /**
     * Color preference panel.
     */
    final ColorPreference preference;

    /**
     * Create a swatch adapter.
     *
     * @param owner         reference to the picker
     * @param context      adapter context
     * @param objects     adapter objects
     * @param preference panel
     */
    ColorSwatchAdapter(ColorPickerFragment owner,
                       Context context, CharSequence[] objects,
                       ColorPreference preference) {

        // Resource 0 is never used because getView inflates its own swatch layout.
        super(context, 0, objects);
        this.owner = owner;
        this.preference = preference;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Colors come from getEntryValues() by position, while the adapter was built over the
        // array passed as objects, so the two must match index for index.
        String value = preference.getEntryValues()[position].toString();
        View root = convertView;
        if (root == null) {
            // Recycled views are reused; new ones need an Activity context.
            Activity activity = (Activity) getContext();
            LayoutInflater inflater = activity.getLayoutInflater();
            root = inflater.inflate(R.layout.preference_color_swatch, parent, false);
        }

        // Get color from value
        int color = ColorPreference.parseColor(value, -1);

        // Apply color filter
        ImageView swatch = root.findViewById(R.id.preference_color_swatch_color);
        swatch.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        // Show selection status
        View selector = root.findViewById(R.id.preference_color_swatch_selector);
        selector.setVisibility(position == owner.selectedIndex ? View.VISIBLE : View.GONE);

        return root;
    }
}
