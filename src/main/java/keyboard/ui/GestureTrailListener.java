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
			// Type 1 starts a trail. The bitmap is rebuilt when the view size changed and cleared
			// otherwise.
			case 1:
				if ((this.view.previewBitmap != null) && ((this.view.previewBitmap.getWidth() != this.view.getWidth()) || this.view.previewBitmap.getHeight() != this.view.getHeight())) {
					this.view.previewBitmap.recycle();
					this.view.previewBitmap = null;
				}
				if (this.view.previewBitmap == null) {
					this.view.previewBitmap = Bitmap.createBitmap(this.view.getWidth(), this.view.getHeight(), Bitmap.Config.ARGB_8888);
					this.view.previewCanvas = new Canvas(this.view.previewBitmap);
					this.view.highlightPaint = new Paint();
					this.view.highlightPaint.setAntiAlias(true);
					this.view.highlightPaint.setStyle(Paint.Style.STROKE);
					this.view.highlightPaint.setStrokeWidth(this.view.halfDensity);
					this.view.highlightPaint.setStrokeCap(Paint.Cap.ROUND);
					this.view.outlinePaint = new Paint();
					this.view.outlinePaint.setAntiAlias(false);
					this.view.outlinePaint.setAlpha(240);
					// SRC with alpha 240 replaces each pixel with a copy at 240/255, so older
					// segments fade by about 6% per move.
					this.view.outlinePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
					this.view.tintPaint = new Paint();
					this.view.tintPaint.setAntiAlias(false);
					this.view.tintPaint.setAlpha(204);
				}
				else {
					this.view.previewCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
				}
				this.view.highlightPaint.setColor(this.view.theme.fillColor);
				this.lastX = event.x;
				this.lastY = event.y;
				// The trail callback stays in the overlay list until an event of a type other than
				// 1 or 4 removes it.
				this.view.overlayList.add(this.view.gestureCallback);
				this.view.invalidate();
				break;
			
			case 4:
				// Fades the existing trail before drawing the new segment.
				this.view.previewCanvas.drawBitmap(this.view.previewBitmap, 0, 0, this.view.outlinePaint);
				this.view.previewCanvas.drawLine(this.lastX, this.lastY, event.x, event.y, this.view.highlightPaint);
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
