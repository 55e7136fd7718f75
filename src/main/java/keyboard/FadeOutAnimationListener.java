/*
 * Waits for the click listener's fade-out to end, then posts a runnable that removes the faded
 * view.
 */
package keyboard;

import android.view.animation.Animation;

final class FadeOutAnimationListener
	implements Animation.AnimationListener {

	final FadeOutClickListener host;

	FadeOutAnimationListener(
		final FadeOutClickListener pHost
	) {

		host = pHost;

	}

	@Override
	public final void onAnimationStart(
		final Animation pAnimation
	) {}

	@Override
	public final void onAnimationRepeat(
		final Animation pAnimation
	) {}

	@Override
	public final void onAnimationEnd(
		final Animation pAnimation
	) {

		// Posting rather than removing here makes the removal run after this callback returns.
		host.parent.post(new RemoveViewRunnable(FadeOutAnimationListener.this));

	}

}
