/*
 * Checks whether text fits a width. It first switches a Paint to a condensed typeface loaded from
 * the app's assets, then shrinks its size in steps of 2, and leaves the Paint at whatever typeface
 * and size it reached.
 */
package keyboard.ui;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextFitter
{
    public TextFitter(Context context)
    {
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/RobotoCondensed-Regular.ttf");
    }

    // First switches to the condensed typeface, then shrinks the text size down to 75%
    public final boolean fitsTextSize(Paint paint, float width, CharSequence text)
    {
        float size = paint.getTextSize();
        float minSize = size * 0.75F;
        float measure = paint.measureText(text, 0, text.length());
        boolean condensedPending = true;
        // The first pass changes only the typeface. For size 24 the floor is 18, so the size goes
        // to 22 and then 20 and stops, since 18 is not above 18.
        for (; measure > width && size - 2.0F > minSize; measure = paint.measureText(text, 0, text.length()))
        {
            if (condensedPending)
            {
                paint.setTypeface(typeface);
                condensedPending = false;
            } else
            {
                size -= 2.0F;
                paint.setTextSize(size);
            }
        }

        return measure <= width;
    }

    private Typeface typeface;
}
