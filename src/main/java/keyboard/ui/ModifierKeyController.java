/*
 * Holds the state of one held modifier key and of the key slid onto while it is held.
 * ModifierKeyListener receives the pointer events and drives it through press and release, which
 * set ModifierState.on and report to listener.
 */
package keyboard.ui;

import android.inputmethodservice.Keyboard;

public final class ModifierKeyController {
    KeyActionListener keyListener;
    ModifierListener listener;
    KeyLookup keyboard;
    ModifierStates modifierStates;
    float slideOffset = 0.0F;
    TrackedPointer activePointer;
    ModifierState activeModifier;
    boolean wasOn;
    Keyboard.Key currentKey = null;
    PointerEventListener pointerHandler = new ModifierKeyListener(this);
    boolean moved = false;

    /**
     * Reports action 5 only if isOn() then reads true. While the state is pressed, isOn() returns
     * the value latched at key-down, so the report can be skipped.
     */
    public final void press(ModifierState state) {
        state.on = true;
        if (state.isOn() && this.listener != null) {
            this.listener.onModifierChanged(state, 5);
        }

    }

    /**
     * Reports action 6 only when isOn() then reads false, under the same latch rule as press.
     */
    public final void release(ModifierState state) {
        state.on = false;
        if (!state.isOn() && this.listener != null) {
            this.listener.onModifierChanged(state, 6);
        }

    }
}
