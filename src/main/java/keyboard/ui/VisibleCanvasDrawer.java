/*
 * A CanvasDrawer that can also be shown or have its shown flag set.
 */
package keyboard.ui;

public interface VisibleCanvasDrawer extends CanvasDrawer {
    void show();

    void setShown(boolean shown);
}
