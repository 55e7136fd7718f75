package keyboard.ui;

import android.graphics.Canvas;

final class OverlayDrawer implements CanvasDrawer {
	
	final KeypadView view;
	
	OverlayDrawer(KeypadView keypadView) {
		this.view = keypadView;
	}
	
	@Override
	public final void draw(Canvas c) {
		// Needs previewBitmap to exist. tintPaint's alpha of 204 draws the trail at 80% opacity.
		c.drawBitmap(this.view.previewBitmap, 0, 0, this.view.tintPaint);
	}
}
