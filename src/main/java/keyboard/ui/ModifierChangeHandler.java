/*
 * Turns modifier state changes into actions on the view. For action types 1, 2 and 3 it applies
 * the state to the keyboard and replays that action on the modifier's key through
 * keyActionHandler. For types 5 and 6 it applies the state and only redraws the key. The change
 * then reaches the view's modifierHandler if one is set.
 */
package keyboard.ui;

import android.inputmethodservice.Keyboard;

final class ModifierChangeHandler implements ModifierListener {

    final KeypadView view;

    ModifierChangeHandler(KeypadView keypadView) {
        this.view = keypadView;
    }

    /**
     * Forwards a modifier state change to the key listener and to the
     * registered modifier handler.
     */
    @Override
    public final void onModifierChanged(ModifierState modifierState, int actionType) {
        // Null when the keyboard has no key with this modifier's code, and the key steps are then
        // skipped.
        Keyboard.Key key = this.view.keyboard.getKey(modifierState.code);
        
        switch (actionType) {
	        case 1:
	            if (key != null) {
	            	ModifierStates.applyToKey(modifierState, this.view.keyboard);
	            	this.view.keyActionHandler.onKey(key, 1);
	            }
	            break;
	            
            case 2:
	            if (key != null) {
	            	ModifierStates.applyToKey(modifierState, this.view.keyboard);
	            	this.view.keyActionHandler.onKey(key, 2);
	            }
	            break;
	            
            case 3:
            	if (key != null) {
            		ModifierStates.applyToKey(modifierState, this.view.keyboard);
	            	this.view.keyActionHandler.onKey(key, 3);
            	}
            	break;
            	
            case 5:
            case 6:
            	if (key != null) {
            		ModifierStates.applyToKey(modifierState, this.view.keyboard);
            		KeypadView.queueKeyRedraw(this.view, key);
            	}
            	break;
        }

        if (this.view.modifierHandler != null) {
            this.view.modifierHandler.onModifierChanged(modifierState, actionType);
        }
    }
}
