package keyboard.preferences;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.GridView;

/**
 * Color picker fragment.
 */
public final class ColorPickerFragment extends android.support.v7.preference.o {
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
    protected final void a(android.support.v7.app.p builder) {

        // Get preference
        ColorPreference colorPreference = (ColorPreference) t();

        // Create view
        Activity activity = (Activity) f();
        LayoutInflater inflater = activity.getLayoutInflater();
        GridView grid = (GridView) inflater.inflate(
                com.thumodynamic.typidy_trial.R.layout.preference_color_view, null, false
        );

        // Select initial color
        String initialValue = colorPreference.i;
        // Picks the first entry of h equal to i, and no match keeps -1. i must be non-null.
        for (int i = 0; i < colorPreference.h.length; i++) {
            if (initialValue.equals(colorPreference.h[i])) {
                selectedIndex = i;
                break;
            }
        }

        // Attach adapter
        final ColorSwatchAdapter adapter = new ColorSwatchAdapter(
                this,
                f(),
                colorPreference.g,
                colorPreference
        );
        grid.setAdapter(adapter);
        // Clicks only change selectedIndex and redraw; the value is written in a(boolean).
        grid.setOnItemClickListener(new ColorItemClickListener(this, adapter));

        builder.a(grid);
        builder.a("  Ok  ", this);
        builder.b("Cancel", this);
    }

    @Override
    public final void a(boolean positiveResult) {

        // Commit selected value.
        if (positiveResult && selectedIndex != -1) {
            final ColorPreference preference = (ColorPreference) t();
            // Saves only on the positive button with a selection; Cancel or no pick leaves the
            // preference as it was.
            preference.a(selectedIndex);
        }
    }
}
