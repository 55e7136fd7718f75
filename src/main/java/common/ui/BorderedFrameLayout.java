/*
 * Draws a one-pixel rectangular outline around a FrameLayout. Each constructor calls initBorder,
 * which turns drawing on and makes a stroke paint; onDraw strokes the rectangle, and
 * setBorderColor changes only that paint's color.
 */
package common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BorderedFrameLayout extends FrameLayout {
    
    private Paint borderPaint;
    
    public BorderedFrameLayout(Context context) {
        super(context);
        initBorder();
    }

    public BorderedFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initBorder();
    }

    public BorderedFrameLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initBorder();
    }

    private void initBorder() {
        // ViewGroups skip onDraw by default, so without this call the border would never be drawn.
        setWillNotDraw(false);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1F);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The right and bottom edges are width-1 and height-1, so a 1px stroke stays inside the
        // view's bounds; children are drawn afterwards and can cover it.
        canvas.drawRect(0F, 0F, getWidth() - 1, getHeight() - 1, borderPaint);
    }
    
    /**
     * Only the paint changes here, so the new color appears on the next redraw.
     */
    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }
}
