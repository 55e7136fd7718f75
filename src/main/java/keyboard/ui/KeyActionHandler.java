package keyboard.ui;

import android.inputmethodservice.Keyboard;
import android.os.SystemClock;

import keyboard.input.KeyUtils;

/**
 * Turns key actions into ripples, repeats, sent codes and popup handling. Modifier state is
 * refreshed first on every action.
 */
final class KeyActionHandler implements KeyActionListener {
	
	final KeypadView view;
	
	private long lastDownTime = 0;
	
	KeyActionHandler(KeypadView keypadView) {
		this.view = keypadView;
	}
	
	@Override
	public final void onKey(Keyboard.Key primaryKey, int actionType) {
		int keyX, keyY, radius, code;
		KeyPressRipple keyRipple;
		
		/* Update the modifier states for this key */
		KeypadView.queueKeyRedraw(this.view, primaryKey);
		
		switch(actionType) {
		case 1:
			if (this.view.popupKeyboard.currentKey != null) {
				this.view.popupKeyboard.dismissFor(this.view.popupKeyboard.currentKey);
			}
			
			// The press time decides, in action 2, whether the hold counts as a long press.
			this.lastDownTime = SystemClock.uptimeMillis();
			
			/* Get the coordinates for the current key */
			keyX = primaryKey.x + (primaryKey.width / 2);
			keyY = primaryKey.y + (primaryKey.height / 2);
			
			/* Start a ripple animation for any key but the space bar */
			if (!((primaryKey.codes != null) && (primaryKey.codes.length == 1) && (primaryKey.codes[0] == ' '))) {
				// The ripple radius is the text size, or 60% of the key width when press size is
				// enabled, so a 100 px key gives 60.
				radius = (int) this.view.textSize;
				if (this.view.pressSizeEnabled) {
					radius = (int) (primaryKey.width * 0.6f);
				}
				
				boolean showMarker = KeypadView.showsPressMarker(this.view, primaryKey);
				
				/* Create a KeyRipple object to start the ripple animation! */
				keyRipple = new KeyPressRipple(
					this.view, showMarker ? this.view.overlayList : this.view.previewList, 
					primaryKey, showMarker, this.view.theme.fillColor, ColorScheme.pickContrast(this.view.theme.fillColor, this.view.theme.baseColor, 0xEEFFFFFF), 
					keyX, keyY, (float) radius, 250L);
				
				/* Add this KeyRipple object to the list of active/ongoing KeyRipple animations */
				KeypadView.startPopupCallback(this.view, keyRipple);
			}
			
			/* Fire the initial repetition event if the key is repeatable */
			if (primaryKey.repeatable && (primaryKey.codes != null) && (primaryKey.codes.length > 0) && (this.view.inputHandler != null)) {
				// The first run sends the code at once and schedules the next repeat after
				// longPressDelay.
				KeyRepeater keyRepeater = new KeyRepeater(this, primaryKey);
				keyRepeater.run();
			}
			
			/* Play the tap sound, pitched by position for keys with a positive key code */
			code = KeyUtils.getKeyCode(primaryKey);
			if (code > 0) {
				KeypadView.playTapSoundAt(this.view, keyX, keyY);
			} else {
				KeypadView.playTapSound(this.view);
			}
			
			break;
			
		case 2:
			/* Send the key's code unless it repeats, is a modifier or has its popup showing */
			if (!primaryKey.repeatable &&
				!primaryKey.modifier &&
				!this.view.popupKeyboard.isShowingFor(primaryKey) &&
				(primaryKey.codes != null) &&
				(primaryKey.codes.length > 0) &&
				(this.view.inputHandler != null))
			{
				// Repeatable keys already sent on action 1, and modifiers and a showing popup take
				// the input instead. Positive codes go out as characters, others as key codes.
				code = primaryKey.codes[0];
				if (code > 0) {
					this.view.inputHandler.onChar((char) code);
				}
				else {
					this.view.inputHandler.onKeyCode(code);
				}
			}
			
			/* If the key was held longer than the long-press delay, play the follow sound */
			if ((SystemClock.uptimeMillis() - this.lastDownTime) > this.view.longPressDelay) {
				// Case 2 has no break, so it continues into the cleanup of case 3, and
				// dismissPopup then receives false.
				KeypadView.playTapFollowSound(this.view);
			}
			
		case 3:
			/* Dismiss any popups associated with this key */
			if (this.view.popupKeyboard.isShowingFor(primaryKey)) {
				this.view.popupKeyboard.dismissFor(primaryKey);
			}
			
			/* Stop the automatic key repeater */
			if (primaryKey.repeatable) {
				// Removes every pending message 1, which stops any running repeater.
				this.view.uiHandler.removeMessages(1);
			}
			
			this.view.dismissPopup(actionType == 3);
			break;
			
		case 4:
			KeypadView.showPopupKeyboard(this.view, primaryKey);
			break;
		}
		
		/* A non-modifier key marks the active modifier as used */
		if (!primaryKey.modifier) {
			// Any action on a non-modifier key marks the held modifier as used and drops its
			// pointer.
			ModifierKeyController controller = this.view.modifierController;
			if (controller.activeModifier != null) {
				controller.moved = true;
				controller.activePointer = null;
			}
		}
	}
	
	@Override
	public final void onKeys(Keyboard.Key[] keys, float distance) {
		// Takes only the first code of each key, so every key needs a non-empty codes array.
		char[] chars = new char[keys.length];
		for (int i = 0; i < keys.length; i++) {
			chars[i] = (char) keys[i].codes[0];
		}
		this.view.inputHandler.onText(chars, distance);
	}
}
