/*
 * Single callback with the new visibility; ExtraRowVisibilityListener shows on true.
 */
package keyboard.input;

public  interface VisibilityListener {
    public void onVisibilityChanged(boolean visible);
}
