package keyboard.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the welcome screen's setup steps when the input method changes.
 */
final class InputMethodChangeReceiver extends BroadcastReceiver {
	private final TypidyWelcome welcome;
	
	InputMethodChangeReceiver(TypidyWelcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		welcome.updateSetupSteps();
	}
}
