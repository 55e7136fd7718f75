package keyboard.preferences;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Listener class for clicks on the color squares.
 */
final class ColorItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Reference to owner object.
     */
    final ColorPickerFragment owner;

    /**
     * Reference to color swatch adapter.
     */
    final ArrayAdapter adapter;

    /**
     * Creates a listener for the color picker.
     *
     * @param owner       Reference to the picker instance.
     * @param adapter reference to the swatch adapter
     */
    ColorItemClickListener(ColorPickerFragment owner, ArrayAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView parent,
                            View view, int position, long id) {
        owner.selectedIndex = position;
        // The full redraw lets every swatch recheck selectedIndex, so only the clicked one shows
        // its selector. Nothing is saved until the positive button.
        adapter.notifyDataSetChanged();
    }
}
