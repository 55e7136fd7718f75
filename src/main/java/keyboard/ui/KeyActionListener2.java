package keyboard.ui;

import android.inputmethodservice.Keyboard;
import android.os.SystemClock;

import keyboard.input.KeyUtils;

/**
 * Turns key actions into ripples, repeats, sent codes and popup handling. Modifier state is
 * refreshed first on every action.
 */
final class KeyActionListener2 implements KeyActionListener {
	
	final KeypadView view;
	
	private long lastDownTime = 0;
	
	KeyActionListener2(KeypadView keypadView) {
		this.view = keypadView;
	}
	
	@Override
	public final void onKey(Keyboard.Key primaryKey, int actionType) {
		int keyX, keyY, repeatInterval, bEasyHighlight;
		KeyPressRipple keyRipple;
		
		/* Update the modifier states for this key */
		KeypadView.queueKeyRedraw(this.view, primaryKey);
		
		switch(actionType) {
		case 1:
			boolean anyPopup = true;
			if (this.view.popupKeyboard.currentKey == null) {
				anyPopup = false;
			}
			if (anyPopup && (this.view.popupKeyboard.currentKey != null)) {
				this.view.popupKeyboard.dismissFor(this.view.popupKeyboard.currentKey);
			}
			
			// The press time decides, in action 2, whether the hold counts as a long press.
			this.lastDownTime = SystemClock.uptimeMillis();
			
			/* Get the coordinates for the current key */
			keyX = primaryKey.x + (primaryKey.width / 2);
			keyY = primaryKey.y + (primaryKey.height / 2);
			
			/* Start a ripple animation for any key but the space bar */
			if (!((primaryKey.codes != null) && (primaryKey.codes.length == 1) && (primaryKey.codes[0] == 32))) {
				// The ripple radius is the text size, or 60% of the key width when press size is
				// enabled, so a 100 px key gives 60.
				repeatInterval = (int) this.view.textSize;
				if (this.view.pressSizeEnabled) {
					repeatInterval = (int) (primaryKey.width * 0.6f);
				}
				
				boolean keyDrawn = KeypadView.showsPressMarker(this.view, primaryKey);
				bEasyHighlight = 0;
				if (keyDrawn) {
					bEasyHighlight = (keyDrawn) ? 1 : 0;
				}
				
				/* Create a KeyRipple object to start the ripple animation! */
				keyRipple = new KeyPressRipple(
					this.view, (bEasyHighlight != 0) ? this.view.overlayList : this.view.previewList, 
					primaryKey, ((bEasyHighlight != 0) ? true : false), this.view.theme.fillColor, ColorScheme.pickContrast(this.view.theme.fillColor, this.view.theme.baseColor, -285212673), 
					keyX, keyY, (float) repeatInterval, 250L);
				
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
			repeatInterval = KeyUtils.getKeyCode(primaryKey);
			if (repeatInterval > 0) {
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
				repeatInterval = primaryKey.codes[0];
				if (repeatInterval > 0) {
					this.view.inputHandler.onChar((char) repeatInterval);
				}
				else {
					this.view.inputHandler.onKeyCode(repeatInterval);
				}
			}
			
			/* If the key was held longer than the long-press delay, play the follow sound */
			if ((SystemClock.uptimeMillis() - this.lastDownTime) > (long) this.view.longPressDelay) {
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
			if (!KeypadView.showPopupKeyboard(this.view, primaryKey)) {
				if (primaryKey.sticky) {
					
				}
			}
			break;
		}
		
		/* A non-modifier key marks the active modifier as used */
		if (!primaryKey.modifier) {
			// Any action on a non-modifier key marks the held modifier as used and drops its
			// pointer.
			ModifierKeyController controller = this.view.keyPressTracker;
			if (controller.activeModifier != null) {
				controller.moved = true;
				controller.activePointer = null;
			}
		}
	}
	
	@Override
	public final void onKeys(Keyboard.Key[] keys, float flingRatio) {
		// Takes only the first code of each key, so every key needs a non-empty codes array.
		char[] chars = new char[keys.length];
		for (int i = 0; i < keys.length; i++) {
			chars[i] = (char) keys[i].codes[0];
		}
		this.view.inputHandler.onText(chars, flingRatio);
	}
}
