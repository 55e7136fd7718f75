package keyboard.preferences;

import android.os.Bundle;

/**
 * Keyboard settings activity.
 */
public class SettingsActivity extends android.support.v7.app.AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity gets its fragment back from the saved state.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new ImeSettingsFragment()).commit();
		}
	}
}
