/*
 * Something that draws itself onto a given Canvas.
 */
package keyboard.ui;

import android.graphics.Canvas;

public interface CanvasDrawer {
    void draw(Canvas canvas);
}
