/*
 * Keeps one ModifierState per modifier key code, built from a KeyLookup's keyboard, and copies
 * each state's pressed and on flags back onto the matching keys. States are held in a list for
 * ordered iteration and in a code-keyed array for lookup.
 */
package keyboard.ui;

import android.inputmethodservice.Keyboard;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Iterator;

import keyboard.input.KeyUtils;

public final class ModifierStates {
    private final ArrayList modifierList = new ArrayList();
    private final SparseArray modifierByCode = new SparseArray();

    /**
     * Keys not found by code are skipped. key.on takes isOn(), so a held key shows its latched
     * value.
     */
    public static void applyToKey(ModifierState state, KeyLookup lookup) {
        Keyboard.Key key = lookup.getKey(state.code);
        if (key != null) {
            key.pressed = state.pressed;
            key.on = state.isOn();
        }

    }

    public static void applyAll(ModifierStates states, KeyLookup lookup) {
        for(int index = 0; index < states.modifierList.size(); ++index) {
            applyToKey((ModifierState)states.modifierList.get(index), lookup);
        }

    }

    /**
     * Returns null for a code with no loaded modifier.
     */
    public final ModifierState getState(int code) {
        return (ModifierState)this.modifierByCode.get(code);
    }

    /**
     * Non-modifier keys and codes already loaded are skipped, so the first key with a given code
     * wins and a second call adds only new codes.
     */
    public final void loadModifiers(KeyLookup lookup) {
        Iterator iterator = lookup.keyboard.getKeys().iterator();

        while(true) {
            Keyboard.Key key;
            do {
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }

                    key = (Keyboard.Key)iterator.next();
                } while(!key.modifier);
            } while(this.modifierByCode.get(KeyUtils.getKeyCode(key)) != null);

            ModifierState state = new ModifierState();
            state.code = KeyUtils.getKeyCode(key);
            // on is set before setPressed, so a key loaded as pressed latches its own on value.
            state.on = key.on;
            state.setPressed(key.pressed);
            this.modifierList.add(state);
            this.modifierByCode.put(state.code, state);
        }
    }
}
