/*
 * Callback for modifier changes, given the state and an action code.
 */
package keyboard.ui;

public interface ModifierListener {
    void onModifierChanged(ModifierState state, int action);
}
