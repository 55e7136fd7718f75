/*
 * Draws a filled circle over a pressed key and, when preview is enabled, shows a popup bubble with
 * the key's label above it. show() adds the ripple to the shared active collection, repaints its
 * circle area and schedules a RippleTimeout after the display duration. dismiss() undoes each of
 * those steps, and closes the preview only if the preview still belongs to this key. The
 * dismissPending flag links setShown and the timeout, so the ripple closes on whichever of the two
 * arrives second, or at once on setShown(true).
 */
package keyboard.ui;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.inputmethodservice.Keyboard;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.Collection;
import java.util.Locale;

final class KeyPressRipple implements VisibleCanvasDrawer {
    final KeypadView keypad;
    private final long duration;
    private final float centerX;
    private final float centerY;
    private final float radius;
    private final int color;
    private final int textColor;
    private final Collection activeRipples;
    private final boolean showPreview;
    private final Keyboard.Key key;
    private final Runnable dismissTask = new RippleTimeout(this);
    boolean dismissPending = false;

    public KeyPressRipple(KeypadView keypadView, Collection activeCollection, Keyboard.Key pressedKey, boolean enablePreview, int keyColor, int fontColor, float cx, float cy, float baseRadius, long displayDuration) {
        this.keypad = keypadView;
        this.activeRipples = activeCollection;
        this.key = pressedKey;
        this.showPreview = enablePreview;
        this.color = keyColor;
        this.textColor = fontColor;
        this.centerX = cx;
        this.centerY = cy;
        // With preview on, the circle shrinks to 75% of the base radius, truncated to a whole
        // number: 30.0 becomes 22.0. Without preview it keeps the base radius.
        this.radius = enablePreview ? (int) (baseRadius * 0.75) : baseRadius;
        this.duration = displayDuration;
    }

    @Override
    public final void show() {
        this.dismissPending = true;
        if (this.showPreview) {
            KeyPreviewPopup previewState = this.keypad.keyPreviewPopup;
            View root = this.keypad.decorRoot;
            int keyX = (int) this.centerX;
            int keyY = (int) this.centerY;
            int wholeRadius = (int) this.radius;
            boolean shifted = this.keypad.keyboard.shifted;
            // Text size is 1.75 times the radius and the popup side is twice 1.5 times the radius;
            // radius 22 gives 38 px text and a 66 by 66 popup.
            int textSize = (int) (wholeRadius * 1.75);
            int halfSide = (int) (wholeRadius * 1.5);
            TextView textView = (TextView) previewState.popup.getContentView();
            textView.getBackground().setColorFilter(this.color, PorterDuff.Mode.SRC);
            textView.setText(shifted ? this.key.label.toString().toUpperCase(Locale.getDefault()) : this.key.label);
            textView.setTextColor(this.textColor);
            textView.setTextSize(0, textSize);
            textView.setGravity(Gravity.CENTER);
            previewState.popup.setHeight(halfSide * 2);
            previewState.popup.setWidth(halfSide * 2);
            int popupX = keyX - previewState.popup.getWidth() / 2;
            // Centres the popup on the key horizontally and puts its bottom a quarter radius above
            // the key centre; key at (100, 200) with radius 22 and a 66 px popup gives (67, 129).
            int popupY = keyY - previewState.popup.getHeight() - wholeRadius / 4;
            // Closes any earlier preview first so it reappears at the new size and position rather
            // than staying where it was.
            previewState.popup.dismiss();
            int[] popupPosition = new int[2];
            // Converts the keypad-relative position into coordinates relative to root, written
            // into popupPosition.
            KeypadView.computeWindowLocation(this.keypad, popupX, popupY, root, popupPosition);
            // Keep the preview horizontally inside the parent view
            popupPosition[0] = Math.max(0, Math.min(popupPosition[0], root.getMeasuredWidth() - previewState.popup.getWidth()));
            previewState.popup.showAtLocation(root, 0, popupPosition[0], popupPosition[1]);
            // Records the owning key so that dismissing an older ripple does not close a preview
            // that a newer ripple has taken over.
            previewState.currentKey = this.key;
        }
        this.activeRipples.add(this);
        KeypadView.invalidateCircle(this.keypad, this.centerX, this.centerY, this.radius);
        // If setShown arrives before this fires, it only clears dismissPending and the timeout
        // does the dismiss, and the reverse.
        this.keypad.uiHandler.postDelayed(this.dismissTask, this.duration);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The paint is shared with the keypad, so alpha is reset in case other drawing changed it.
        this.keypad.themePaint.setAlpha(255);
        this.keypad.themePaint.setColor(this.color);
        canvas.drawCircle(this.centerX, this.centerY, this.radius, this.keypad.themePaint);
    }

    @Override
    public final void setShown(boolean shown) {
        if (!this.dismissPending || shown) dismiss();
        this.dismissPending = false;
    }

    final void dismiss() {
        // Removing the pending timeout keeps an early dismiss from running a second time when the
        // delay ends.
        this.keypad.uiHandler.removeCallbacks(this.dismissTask);
        this.activeRipples.remove(this);
        KeypadView.invalidateCircle(this.keypad, this.centerX, this.centerY, this.radius);
        if (this.showPreview) {
            KeyPreviewPopup previewState = this.keypad.keyPreviewPopup;
            if (previewState.currentKey == this.key) {
                previewState.popup.dismiss();
                previewState.currentKey = null;
            }
        }
        // Only clears the keypad's popup callback when it still points at this ripple.
        if (this.keypad.activePopupCallback == this) KeypadView.clearPopupCallback(this.keypad);
    }
}
