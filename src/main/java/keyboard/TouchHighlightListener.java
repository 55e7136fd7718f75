package keyboard;

import android.graphics.PorterDuff;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Tints the image while it is touched and passes the touch events on
 * to the gesture detector.
 */

public final class TouchHighlightListener implements View.OnTouchListener {

	final ImageView image;

	final GestureDetector detector;

    public TouchHighlightListener(
    	final ImageView pImage,
    	final GestureDetector pDetector
    ) {

    	image = pImage;

    	detector = pDetector;

    }

	@Override
	public final boolean onTouch(
		final View pView,
		final MotionEvent pEvent
	) {

		switch (pEvent.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {

				// The tint is drawn over the image on touch down, and the detector still gets the
				// down event so gestures can start.
				image.setColorFilter(0x4033B5E5, PorterDuff.Mode.SRC_ATOP);

				detector.onTouchEvent(pEvent);

				break;

			}
			case MotionEvent.ACTION_UP: {
				// Falls through to clear the tint.
			}
			case MotionEvent.ACTION_CANCEL: {

				// Up and cancel both clear the tint and pass the event to the detector; both
				// report it consumed.
				image.setColorFilter(0xffffffff, PorterDuff.Mode.MULTIPLY);

				detector.onTouchEvent(pEvent);

				break;

			}
			default:
				// Other actions, such as moves, report whatever the detector returns.
				return detector.onTouchEvent(pEvent);
		}

		return true;

	}

}
