package keyboard.ui;

import android.graphics.Canvas;

final class OverlayDrawer implements CanvasDrawer {
	
	final KeypadView view;
	
	OverlayDrawer(KeypadView keypadView) {
		this.view = keypadView;
	}
	
	@Override
	public final void draw(Canvas canvas) {
		// Needs trailBitmap to exist. trailDrawPaint's alpha of 204 draws the trail at 80% opacity.
		canvas.drawBitmap(this.view.trailBitmap, 0, 0, this.view.trailDrawPaint);
	}
}
