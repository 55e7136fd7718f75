/*
 * Single boolean callback; SaveBarVisibilityListener treats true as hidden.
 */
package keyboard.input;

public interface ToggleListener {
    public void onToggle(boolean enabled);
}
