package keyboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Opens the store page of this app when the image is tapped.
 */

public final class TrialGestureListener extends GestureDetector.SimpleOnGestureListener {

	final Context context;

	public TrialGestureListener(
		final Context pContext
	) {

		context = pContext;

	}

	@Override
	public final boolean onDown(
		final MotionEvent pEvent
	) {

		// Taking the down event lets the detector report the tap that follows.
		return true;

	}

	@Override
	public final boolean onSingleTapUp(
		final MotionEvent pEvent
	) {

		final Intent intent = new Intent(Intent.ACTION_VIEW,
			Uri.parse("market://details?id=" + context.getPackageName()));

		// Started from the service, so the activity needs its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);

		return true;

	}

}
