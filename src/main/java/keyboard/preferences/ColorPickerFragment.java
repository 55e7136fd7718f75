package keyboard.preferences;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.GridView;

/**
 * Color picker fragment.
 */
public final class ColorPickerFragment extends android.support.v7.preference.PreferenceDialogFragmentCompat {
    /**
     * Currently selected index.
     */
    int selectedIndex;

    /**
     * Allocate a new color picker fragment.
     */
    public ColorPickerFragment() {
        // -1 means nothing is selected; the positive button then saves nothing.
        this.selectedIndex = -1;
    }

    @Override
    protected final void onPrepareDialogBuilder(android.support.v7.app.AlertDialog.Builder builder) {

        // Get preference
        ColorPreference colorPreference = (ColorPreference) getPreference();

        // Create view
        Activity activity = getActivity();
        LayoutInflater inflater = activity.getLayoutInflater();
        GridView grid = (GridView) inflater.inflate(
                com.thumodynamic.typidy_trial.R.layout.preference_color_view, null, false
        );

        // Select initial color
        String initialValue = colorPreference.getValue();
        // Picks the first entry value equal to the value, and no match keeps -1. The value must be
        // non-null.
        for (int i = 0; i < colorPreference.getEntryValues().length; i++) {
            if (initialValue.equals(colorPreference.getEntryValues()[i])) {
                selectedIndex = i;
                break;
            }
        }

        // Attach adapter
        final ColorSwatchAdapter adapter = new ColorSwatchAdapter(
                this,
                getActivity(),
                colorPreference.getEntries(),
                colorPreference
        );
        grid.setAdapter(adapter);
        // Clicks only change selectedIndex and redraw; the value is written in onDialogClosed.
        grid.setOnItemClickListener(new ColorItemClickListener(this, adapter));

        builder.setView(grid);
        builder.setPositiveButton("  Ok  ", this);
        builder.setNegativeButton("Cancel", this);
    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {

        // Commit selected value.
        if (positiveResult && selectedIndex != -1) {
            final ColorPreference preference = (ColorPreference) getPreference();
            // Saves only on the positive button with a selection; Cancel or no pick leaves the
            // preference as it was.
            preference.setValueIndex(selectedIndex);
        }
    }
}
