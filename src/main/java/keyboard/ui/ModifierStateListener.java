package keyboard.ui;

import android.inputmethodservice.Keyboard;

import keyboard.input.CapsStateListener;

final class ModifierStateListener implements CapsStateListener {
	
	final KeypadView view;
	
	ModifierStateListener(KeypadView keypadView) {
		this.view = keypadView;
	}
	
	@Override
	public final void onCapsChanged(int mode) {
		// The caps state is looked up under code -1.
		ModifierState capsState = this.view.modifiers.getState(Keyboard.KEYCODE_SHIFT);
		
		if (capsState != null) {
			boolean capsOn = capsState.isOn();
			boolean nowOn = mode != 0;
			
			/* Statuses are different! Trigger the modification */
			if (capsOn != nowOn) {
				// Presses or releases only on a mismatch, so repeated notices do not toggle caps.
				if (nowOn) {
					this.view.modifierController.press(capsState);
				} else {
					this.view.modifierController.release(capsState);
				}
			}
			
			// keyboard.shifted follows the caps state, and keys are reset only when it changes.
			if (capsState.isOn() != this.view.keyboard.shifted) {
				this.view.keyboard.shifted = capsState.isOn();
				this.view.resetKeys();
			}
		}
	}
}
