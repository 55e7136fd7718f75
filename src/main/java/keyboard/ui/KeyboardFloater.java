/*
 * Owns the draggable floating keyboard popup. It inflates the floater layout, attaches the drag
 * listener to its grip, and keeps the screen size, margin and the popup's last position.
 * LayoutTask, reached through showRunnable, sizes and shows the popup, and FloaterTouchListener
 * moves it. setSide switches the popup's entry animation between left and right.
 */
package keyboard.ui;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.thumodynamic.typidy_trial.R;

public final class KeyboardFloater {
    
    public final View anchor;
    
    public final View floaterView;
    private final View grip;
    
    public final PopupWindow popup;
    
    public int contentWidth;
    /**
     * Integer.MAX_VALUE means no position yet, and LayoutTask then places the popup at the lower
     * right.
     */
    public int posX = Integer.MAX_VALUE;
    public int posY = Integer.MAX_VALUE;
    /**
     * Starts at 0, which matches neither side, so the constructor's setSide call always applies an
     * animation.
     */
    private int side = 0;
    public int orientation;
    
    final int screenWidth, screenHeight;
    final int margin;
    
    private final View.OnTouchListener touchListener = new FloaterTouchListener(this);
    
    public final Runnable showRunnable = new LayoutTask(this);
    /**
     * Posts and removes the show task on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    
    public KeyboardFloater(View anchor, LayoutInflater inflater) {
        this.anchor = anchor;
        this.floaterView = inflater.inflate(R.layout.ime_keyboard_floater, null);
        this.grip = floaterView.findViewById(R.id.keyboard_floater_grip);
        this.grip.setOnTouchListener(touchListener);
        this.popup = new PopupWindow(floaterView);
        this.popup.setClippingEnabled(false);
        
        DisplayMetrics dm = anchor.getResources().getDisplayMetrics();
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        // The cast binds before the multiply, so the dimension is truncated to int and then
        // doubled.
        this.margin = (int) this.anchor.getResources().getDimension(R.dimen.activity_vertical_margin) * 2;
        this.orientation = anchor.getResources().getConfiguration().orientation;
        this.setSide(FloaterSide.RIGHT);
    }
    
    static int clamp(int x, int minValue, int maxValue) {
        return Math.min(maxValue, Math.max(minValue, x));
    }
    
    final void setSide(int value) {
        // Calls with the current side do nothing, so touch-up and layout can call it on every
        // pass.
        if (this.side != value) {
            this.side = value;
            if (this.side == FloaterSide.LEFT) {
                this.popup.setAnimationStyle(R.style.KeyboardFloaterAnimation_FromLeft);
            }
            else {
                this.popup.setAnimationStyle(R.style.KeyboardFloaterAnimation_FromRight);
            }
            this.popup.update();
            this.floaterView.requestLayout();
        }
    }
}
