/*
 * Draws a fading trail of the pointer path into an off-screen bitmap owned by the KeypadView.
 * Event type 1 prepares or clears the bitmap and paints and adds the gesture overlay to the view's
 * overlay list. Type 4 fades the existing trail and draws a segment from the last point. Any other
 * type removes the overlay, and every case invalidates the view.
 */
package keyboard.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

final class GestureTrailListener implements PointerEventListener {
	
	final KeypadView view;
	
	private float lastX;
	private float lastY;
	private final boolean trailEnabled = true;
	
	GestureTrailListener(KeypadView keypadView) {
		this.view = keypadView;
	}
	
	@Override
	public final void onPointerEvent(TouchEvent event) {
		switch (event.type) {
			case 1:
				// The bitmap is rebuilt when the view's size has changed, so the trail matches the
				// view.
				if ((this.view.trailBitmap != null) && ((this.view.trailBitmap.getWidth() != this.view.getWidth()) || this.view.trailBitmap.getHeight() != this.view.getHeight())) {
					this.view.trailBitmap.recycle();
					this.view.trailBitmap = null;
				}
				if (this.view.trailBitmap == null) {
					this.view.trailBitmap = Bitmap.createBitmap(this.view.getWidth(), this.view.getHeight(), Bitmap.Config.ARGB_8888);
					this.view.trailCanvas = new Canvas(this.view.trailBitmap);
					this.view.trailLinePaint = new Paint();
					this.view.trailLinePaint.setAntiAlias(true);
					this.view.trailLinePaint.setStyle(Paint.Style.STROKE);
					this.view.trailLinePaint.setStrokeWidth(this.view.halfDensity);
					this.view.trailLinePaint.setStrokeCap(Paint.Cap.ROUND);
					this.view.trailFadePaint = new Paint();
					this.view.trailFadePaint.setAntiAlias(false);
					this.view.trailFadePaint.setAlpha(240);
					this.view.trailFadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
					this.view.trailDrawPaint = new Paint();
					this.view.trailDrawPaint.setAntiAlias(false);
					this.view.trailDrawPaint.setAlpha(204);
				}
				else {
					// With a reused bitmap, the previous gesture's trail is cleared instead.
					this.view.trailCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				}
				// The trail colour follows the current theme each time a gesture starts.
				this.view.trailLinePaint.setColor(this.view.theme.fillColor);
				this.lastX = event.x;
				this.lastY = event.y;
				this.view.overlayList.add(this.view.gestureCallback);
				this.view.invalidate();
				break;
			
			case 4:
				// Copying the bitmap onto itself with the fade paint (SRC mode, alpha 240) leaves
				// existing pixels at about 94% alpha before the new segment is drawn. Older parts
				// of the trail therefore fade with each move.
				this.view.trailCanvas.drawBitmap(this.view.trailBitmap, 0, 0, this.view.trailFadePaint);
				this.view.trailCanvas.drawLine(this.lastX, this.lastY, event.x, event.y, this.view.trailLinePaint);
				this.lastX = event.x;
				this.lastY = event.y;
				this.view.invalidate();
				break;
				
			default:
				this.view.overlayList.remove(this.view.gestureCallback);
				this.view.invalidate();
				break;
		}
	}
}
