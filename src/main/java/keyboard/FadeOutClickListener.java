package keyboard;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades out the view when it is clicked and then removes it from its
 * parent.
 */

public final class FadeOutClickListener implements View.OnClickListener {

	// The view to fade out and remove.
	final View view;

	// The parent to remove the view from.
	final ViewGroup parent;

	public FadeOutClickListener(
		final View pView,
		final ViewGroup pParent
	) {

		view = pView;
		parent = pParent;

	}

	@Override
	public final void onClick(
		final View pView
	) {

		// The click counts as showing the prompt, which starts its 24-hour wait.
		RatePromptHelper.recordShown();

		// Removing the listener makes a second tap during the fade do nothing.
		view.setOnClickListener(null);

		final Animation fadeOut = new AlphaAnimation(1, 0);

		// Set the duration.
		fadeOut.setDuration(500);

		// Fill-after keeps the view transparent between the end of the animation and its removal.
		fadeOut.setFillAfter(true);

		// Remove the view after it fades out.
		fadeOut.setAnimationListener(
			new FadeOutAnimationListener(FadeOutClickListener.this)
		);

		// Start the animation.
		view.startAnimation(fadeOut);

	}

}
