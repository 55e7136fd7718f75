/*
 * Static helpers that show the system input method picker, or start an activity in a fresh task,
 * including this package's settings screen.
 */
package keyboard.service;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import keyboard.preferences.SettingsActivity;

public final class KeyboardLauncher {
	public static void showInputMethodPicker(Context context) {
		((InputMethodManager) context.getSystemService(
				Context.INPUT_METHOD_SERVICE)).showInputMethodPicker();
	}

    static void startInNewTask(Context context, Intent intent) {
    	// NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK clears any
    	// existing task for it first.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
    			| Intent.FLAG_ACTIVITY_CLEAR_TASK);
    	context.startActivity(intent);
    }
    
	public static void openTypidySettings(Context context) {		
		final Intent intent = new Intent(context, SettingsActivity.class);
		startInNewTask(context, intent);
	}
}
