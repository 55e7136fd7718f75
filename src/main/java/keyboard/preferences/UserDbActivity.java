/*
 * Displays the user dictionary layout, with up navigation in the action bar.
 */
package keyboard.preferences;

import android.os.Bundle;

import com.thumodynamic.typidy_trial.R;

/**
 * User dictionary management activity.
 */
public class UserDbActivity extends android.support.v7.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_user_db);
    	// Requires a theme that supplies an action bar.
    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);

	}

}
