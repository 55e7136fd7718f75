/*
 * Lets the user drag the floating keyboard popup by its grip with a single pointer. A down event
 * records the raw touch point and the floater's screen position. Each move shifts the popup by the
 * finger's travel, clamps it to the screen and its margins, and stores the result in the owner's
 * posX and posY. Lifting or cancelling that pointer sets the animation side from whichever half of
 * the screen holds the popup's centre.
 */
package keyboard.ui;

import android.view.MotionEvent;
import android.view.View;

final class FloaterTouchListener implements View.OnTouchListener {
    
	/**
	 * Id of the pointer dragging the floater, or -1 when none. Other pointers are ignored until
	 * this one lifts.
	 */
	private int activePointer = -1;
    private final int[] screenLocation = new int[2];
    private int downRawX, downRawY;
    private int viewStartX, viewStartY;

    final KeyboardFloater owner;

    FloaterTouchListener(KeyboardFloater keyboardFloater) {
        this.owner = keyboardFloater;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int actionIndex = motionEvent.getActionIndex();
        int pointerId = motionEvent.getPointerId(actionIndex);

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (this.activePointer < 0) {
                    this.downRawX = (int) motionEvent.getRawX();
                    this.downRawY = (int) motionEvent.getRawY();
                    this.owner.floaterView.getLocationOnScreen(this.screenLocation);
                    this.viewStartX = this.screenLocation[0];
                    this.viewStartY = this.screenLocation[1];
                    this.activePointer = pointerId;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                if (pointerId == this.activePointer) {
                    // Compares the popup's centre with the screen's centre. For example, width 400
                    // at posX 100 on a 1080 screen gives 300 < 540, so LEFT.
                    if (this.owner.posX + (this.owner.popup.getWidth() / 2) < this.owner.screenWidth / 2) {
                        this.owner.setSide(FloaterSide.LEFT);
                    }
                    else {
                        this.owner.setSide(FloaterSide.RIGHT);
                    }
                    this.activePointer = -1;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (this.activePointer == pointerId) {
                    int rawX = (int) motionEvent.getRawX();
                    int rawY = (int) motionEvent.getRawY();
                    int dx = rawX - this.downRawX;
                    int dy = rawY - this.downRawY;
                    // New position is the start position plus the finger's travel since down, so
                    // the grip keeps its offset under the finger.
                    int newX = this.viewStartX + dx;
                    int newY = this.viewStartY + dy;
                    int xClamped = KeyboardFloater.clamp(newX, 0, this.owner.screenWidth - this.owner.popup.getWidth());
		    
		    // Within half a margin of a side edge the popup snaps flush to it. For example, margin
		    // 40 gives halfMargin 20, so an x of 15 becomes 0.
		    int halfMargin = (this.owner.margin / 2);
		    
		    /* Adhere to margins */
		    if (xClamped + this.owner.popup.getWidth() > (this.owner.screenWidth - halfMargin)) {
			    xClamped = this.owner.screenWidth - this.owner.popup.getWidth();
		    }
		    else if (xClamped < halfMargin) {
			    xClamped = 0;
		    }
		    
                    // The top limit is one full margin and the bottom limit uses the floater
                    // view's measured height. After clamping, a popup within half a margin of the
                    // bottom snaps flush to it, and one above margin plus half a margin snaps to
                    // margin.
                    int yClamped = KeyboardFloater.clamp(newY, this.owner.margin, this.owner.screenHeight - this.owner.floaterView.getMeasuredHeight());
		    
		    
		    
		    /* Adhere to top and bottom margins */
		    if (yClamped + this.owner.popup.getHeight() > (this.owner.screenHeight - halfMargin)) {
			    yClamped = this.owner.screenHeight - this.owner.popup.getHeight();
		    }
		    else if (yClamped < (halfMargin + this.owner.margin)) {
			    yClamped = this.owner.margin;
		    }
		    
                    this.owner.posX = xClamped;
                    this.owner.posY = yClamped;
                    // popup.update takes offsets from the anchor view, so the screen position is
                    // converted by subtracting the anchor's screen location.
                    this.owner.anchor.getLocationOnScreen(this.screenLocation);
                    this.screenLocation[0] = xClamped - this.screenLocation[0];
                    this.screenLocation[1] = yClamped - this.screenLocation[1];
                    this.owner.popup.update(this.owner.anchor, this.screenLocation[0], this.screenLocation[1], -1, -1);
                    return true;
                }
                break;
            }
            // Other actions are not consumed.
            default: {
                return false;
            }
        }
        return false;
    }
}
