/*
 * Removes the faded view from its parent and then hides the parent.
 */
package keyboard;

import android.view.View;

final class RemoveViewRunnable implements Runnable {

	final FadeOutAnimationListener listener;

    RemoveViewRunnable(
    	final FadeOutAnimationListener pListener
    ) {

    	listener = pListener;

    }

	@Override
	public final void run() {

		listener.host.parent.removeView(listener.host.view);

		// Hides the parent even if it still holds other children.
		listener.host.parent.setVisibility(View.GONE);

	}

}
