package common.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoFitTextView extends TextView {
    private Typeface typeface;
    /**
     * Text size at the first overflow; below zero means not yet recorded.
     */
    private float initialTextSize = -1F;
    /**
     * True until the first shrink step has swapped in the condensed typeface.
     */
    private boolean fontPending = true;

    public AutoFitTextView(Context context) {
        super(context);
        resetStyle();
        applyCustomFont();
    }

    public AutoFitTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        resetStyle();
        applyCustomFont();
    }

    public AutoFitTextView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        resetStyle();
        applyCustomFont();
    }

    private void applyCustomFont() {
        if (!isInEditMode()) {
            // In edit mode typeface stays null, and onMeasure never applies it there.
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/RobotoCondensed-Regular.ttf");
        }
    }

    /**
     * Restores single-line, end-ellipsized, default-typeface state so fitting restarts from
     * scratch.
     */
    private void resetStyle() {
        fontPending = true;
        setHorizontallyScrolling(false);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTypeface(Typeface.DEFAULT);
    }

    /**
     *  The onMeasure() of the TextView.
     *  Tries to use a smaller font or a middle ellipsis if the text doesn't fit.
     *  @param widthMeasureSpec to pass to super.onMeasure()
     *  @param heightMeasureSpec to pass to super.onMeasure()
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean retry;
        boolean smallerFont = false;
        boolean shortenedText = false;
        do {
            retry = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            Layout layout = getLayout();
            if (layout != null) {
                int lines = layout.getLineCount();
                if (lines > 0) {
                    // Only the last line is checked; single-line mode makes it the only line.
                    int ellipsisCount = layout.getEllipsisCount(lines - 1);
                    if (ellipsisCount > 0) {
                        float currentSize = getTextSize();
                        // Example with 20px recorded: condensed font first, then 18, 16, 14px; at
                        // 14 shrinking ends and middle ellipsis is tried.
                        if (!(currentSize > initialTextSize * 0.75F)) { // reduce by max. 25%
                            // Middle ellipsis only after at least one shrink step in this measure
                            // pass.
                            if (smallerFont) {
                                // Each retry either lowers the size or sets this once, so the loop
                                // ends.
                                if (!shortenedText) { // only once
                                    setEllipsize(TextUtils.TruncateAt.MIDDLE);
                                    retry = shortenedText = true;
                                }
                            }
                        } else {
                            // Recorded once; this size is the baseline for the 75% limit and the
                            // reset on text change.
                            if (initialTextSize < 0) {
                                initialTextSize = currentSize;
                            }
                            // The first step swaps to the condensed font without changing size.
                            if (fontPending) {
                                if (!isInEditMode()) {
                                    setTypeface(typeface);
                                }
                                fontPending = false;
                            } else {
                                setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize - 2); // reduce in steps of 2px
                            }
                            // Re-measure with the new font or size.
                            retry = smallerFont = true;
                        }
                    }
                }
            }
        } while (retry);
    }

    /**
     *  The onTextChanged() of the TextView.
     *  If the font size was recorded before, style and font size are reset to their initial values.
     *  @param text to use in the textview
     *  @param start of the text to use in the textview
     *  @param lengthBefore of the text to use in the textview
     *  @param lengthAfter of the text to use in the textview
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // After a shrink, restores default style and the recorded size so the new text is fitted
        // from the start.
        if (initialTextSize > 0) {
            resetStyle();
            setTextSize(TypedValue.COMPLEX_UNIT_PX, initialTextSize);
        }
        // Forces a new measure pass so the new text is refitted.
        requestLayout();
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }
}
