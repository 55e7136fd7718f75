/*
 * Runs the pointer events of a held modifier key. Down turns the modifier on if needed and marks
 * it pressed, moves press whichever key lies under the finger, and up or cancel finish that key
 * and decide whether the modifier stays on. It expects owner.activeModifier to be set before the
 * events arrive, and it clears that field and activePointer on up and cancel.
 */
package keyboard.ui;

import android.inputmethodservice.Keyboard;

import keyboard.input.KeyUtils;

final class ModifierKeyListener implements PointerEventListener {
    final ModifierKeyController owner;

    ModifierKeyListener(ModifierKeyController owner) {
        this.owner = owner;
    }

    @Override
    public final void onPointerEvent(TouchEvent event) {
        switch(event.type) {
            case 1:
                this.owner.currentKey = null;
                this.owner.moved = false;
                // wasOn keeps the state from before this touch; up and cancel compare against it.
                this.owner.wasOn = this.owner.activeModifier.isOn();
                if (!this.owner.activeModifier.isOn()) {
                    // press runs before setPressed(true), so the value latched there is already
                    // on.
                    this.owner.press(this.owner.activeModifier);
                }

                this.owner.activeModifier.setPressed(true);
                if (this.owner.listener != null) {
                    this.owner.listener.onModifierChanged(this.owner.activeModifier, 1);
                }
                break;
            case 2:
                if (this.owner.currentKey != null) {
                    this.owner.currentKey.pressed = false;
                    this.owner.keyListener.onKey(this.owner.currentKey, 2);
                    this.owner.currentKey = null;
                }

                // Unpressing first makes isOn() read on directly, so the release below can report
                // action 6.
                this.owner.activeModifier.setPressed(false);
                if (this.owner.listener != null) {
                    this.owner.listener.onModifierChanged(this.owner.activeModifier, 2);
                }

                // A tap on a modifier that was off leaves it on, and a tap on one that was on
                // turns it off. Trace: the modifier is off, down sets it on, and up with wasOn
                // false and moved false keeps it on; the next tap has wasOn true and releases it.
                if (this.owner.wasOn) {
                    this.owner.release(this.owner.activeModifier);
                } else if (this.owner.moved) {
                    this.owner.release(this.owner.activeModifier);
                }

                this.owner.moved = false;
                this.owner.activePointer = null;
                this.owner.activeModifier = null;
                break;
            case 3:
                if (this.owner.currentKey != null) {
                    this.owner.currentKey.pressed = false;
                    this.owner.keyListener.onKey(this.owner.currentKey, 3);
                    this.owner.currentKey = null;
                }

                this.owner.activeModifier.setPressed(false);
                if (this.owner.listener != null) {
                    this.owner.listener.onModifierChanged(this.owner.activeModifier, 3);
                }

                // Cancel undoes this touch. If the modifier was off, it is released; if it was on
                // and now reads off, it is pressed again unless moved is set.
                if (this.owner.wasOn != this.owner.activeModifier.isOn()) {
                    if (this.owner.wasOn) {
                        if (!this.owner.moved) {
                            this.owner.press(this.owner.activeModifier);
                        }
                    } else {
                        this.owner.release(this.owner.activeModifier);
                    }
                }

                this.owner.moved = false;
                this.owner.activePointer = null;
                this.owner.activeModifier = null;
                break;
            case 4:
                float x = event.x;
                float y = event.y + this.owner.slideOffset;
                Keyboard.Key key = this.owner.keyboard.getKeyAt(x, y);
                int code = 0;
                if (key != null) {
                    code = KeyUtils.getKeyCode(key);
                }

                // Staying on a key with the same code sends nothing.
                if (this.owner.currentKey != null && code == KeyUtils.getKeyCode(this.owner.currentKey)) {
                    break;
                }

                // A change of key cancels the old one with action 3 before the new one is pressed.
                if (this.owner.currentKey != null) {
                    this.owner.currentKey.pressed = false;
                    this.owner.keyListener.onKey(this.owner.currentKey, 3);
                    this.owner.currentKey = null;
                }

                // Only positive codes are pressed, so an empty spot (code 0) leaves no key
                // pressed.
                if (code > 0) {
                    this.owner.currentKey = key;
                    this.owner.currentKey.pressed = true;
                    this.owner.keyListener.onKey(this.owner.currentKey, 1);
                }
                break;
        }

    }
}
