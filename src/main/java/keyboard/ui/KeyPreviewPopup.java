package keyboard.ui;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.widget.PopupWindow;

import com.thumodynamic.typidy_trial.R;

final class KeyPreviewPopup {
	
	final PopupWindow popup;
	Keyboard.Key currentKey;
	
	public KeyPreviewPopup(Context context) {
		
		/* Create a PopupWindow and inflate the layout for the key feedback popup! */
		this.popup = new PopupWindow();
		final View layoutView = View.inflate(context, R.layout.input_keyboard_feedback, null);
		
		/* Disable clipping and set "layoutView" as the content view of the PopupWindow */
		this.popup.setClippingEnabled(false);
		// Clipping is off so the popup can extend past the screen edges.
		this.popup.setContentView(layoutView);
		
		/* Disable focus and touch capabilities of the popup */
		this.popup.setTouchable(false);
		// Without touch or focus, touches pass to the keyboard beneath and the input target keeps
		// focus.
		this.popup.setFocusable(false);
	}
}
