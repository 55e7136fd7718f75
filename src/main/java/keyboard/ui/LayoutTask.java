/*
 * Sizes the floater popup to contentWidth, measures its view, then picks a position and shows the
 * popup there. A stored position is reused; with none, the popup goes to the right edge with its
 * top one and a half measured heights above the screen bottom. The position is then clamped and
 * margin-snapped by the same rules as dragging, saved back to the owner, and used to set the
 * animation side before showing.
 */
package keyboard.ui;

import android.view.View;
import android.view.ViewGroup;

final class LayoutTask implements Runnable {
    
    final KeyboardFloater owner;

    LayoutTask(KeyboardFloater keyboardFloater) {
        this.owner = keyboardFloater;
    }

    @Override
    public final void run() {
        this.owner.popup.setWindowLayoutMode(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.owner.popup.setWidth(this.owner.contentWidth);
        // Measuring first gives getMeasuredHeight a value for the default position and for the
        // vertical clamp.
        this.owner.floaterView.measure(View.MeasureSpec.makeMeasureSpec(this.owner.contentWidth, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(this.owner.screenHeight, View.MeasureSpec.AT_MOST));
        
        int targetX;
        int targetY;
        
        if (this.owner.posX < Integer.MAX_VALUE) {
            targetX = this.owner.posX;
            targetY = this.owner.posY;
        } else {
            targetX = this.owner.screenWidth - this.owner.popup.getWidth();
            // For example, screen height 2000 and measured height 400 give a y of 1400.
            targetY = this.owner.screenHeight - (int)((double) this.owner.floaterView.getMeasuredHeight() * 1.5d);
        }
        
        int screenLocation[] = new int[2];
        int xClamped = KeyboardFloater.clamp(targetX, 0, this.owner.screenWidth - this.owner.popup.getWidth());
	
        int halfMargin = (this.owner.margin / 2);
	    
        /* Adhere to margins */
        if (xClamped + this.owner.popup.getWidth() > (this.owner.screenWidth - halfMargin)) {
	    xClamped = this.owner.screenWidth - this.owner.popup.getWidth();
        }
        else if (xClamped < halfMargin) {
            xClamped = 0;
        }
	
        int yClamped = KeyboardFloater.clamp(targetY, this.owner.margin, this.owner.screenHeight - this.owner.floaterView.getMeasuredHeight());

	
        /* Adhere to top and bottom margins */
        if (yClamped + this.owner.popup.getHeight() > (this.owner.screenHeight - halfMargin)) {
            yClamped = this.owner.screenHeight - this.owner.popup.getHeight();
        }
        else if (yClamped < (halfMargin + this.owner.margin)) {
            yClamped = this.owner.margin;
        }
	    
        this.owner.posX = xClamped;
        this.owner.posY = yClamped;
        this.owner.anchor.getLocationOnScreen(screenLocation);
        // Offsets are taken relative to the anchor's screen location, the same conversion the drag
        // listener applies before update.
        screenLocation[0] = xClamped - screenLocation[0];
        screenLocation[1] = yClamped - screenLocation[1];
        // The side is set before showing so the popup enters with the matching animation.
        if (this.owner.posX + (this.owner.popup.getWidth() / 2) < this.owner.screenWidth / 2) {
            this.owner.setSide(FloaterSide.LEFT);
        }
        else {
            this.owner.setSide(FloaterSide.RIGHT);
        }
        this.owner.popup.showAtLocation(this.owner.anchor, 0, screenLocation[0], screenLocation[1]);
    }
}
