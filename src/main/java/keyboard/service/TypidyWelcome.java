/*
 * Guides the user through three setup steps: enable this package's input method, make it the
 * default, then use the last step's actions. Each resume recomputes the current step from the
 * enabled input method list and the secure default-input-method setting, then sets each step
 * view's enabled state, sections and margin. While resumed, a receiver built with this activity
 * listens for input-method-changed broadcasts.
 */
package keyboard.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.thumodynamic.typidy_trial.R;

public class TypidyWelcome extends Activity {
	
	/**
	 * Non-null only while a receiver is registered, so onPause and onResume each act at most once
	 * per registration.
	 */
	private BroadcastReceiver registeredReceiver = null;
	private BroadcastReceiver inputMethodReceiver;
	private IntentFilter inputMethodFilter;
	
	public TypidyWelcome() {
		super();
		inputMethodReceiver = new InputMethodChangeReceiver(this);
	}
	
	final void updateSetupSteps() {		
		InputMethodManager imeManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		boolean packageEnabled = false;
		for (InputMethodInfo imi : imeManager.getEnabledInputMethodList()) {
			if (imi.getPackageName().equals(getPackageName())) {
				packageEnabled = true;
				break;
			}
		}
		
		boolean inputMethodSelected = false;
		final String defaultInputMethod = Settings.Secure.getString(getContentResolver(),
			    Settings.Secure.DEFAULT_INPUT_METHOD);
		
		for (InputMethodInfo imi : imeManager.getEnabledInputMethodList()) {
			if (imi.getPackageName().equals(getPackageName())) {
				// Only the first enabled method from this package is compared, and a null default
				// setting yields false.
				inputMethodSelected = imi.getId().equals(defaultInputMethod);
				break;				
			}
		}
		
		// Example: the package is enabled but another keyboard is the default, giving step 1, so
		// step 0 shows as completed and step 2 as pending.
		int currentStep;
		
		if (!packageEnabled) {
			currentStep = 0;
		} else if (!inputMethodSelected) {
			currentStep = 1;
		} else {
			currentStep = 2;
		}
		
		final int[] setupSteps = new int[] {
			R.id.welcome_step_1,
			R.id.welcome_step_2,
			R.id.welcome_step_3
		};
				
		for (int i = 0; i < setupSteps.length; i++) {
			View step = findViewById(setupSteps[i]);
			
			if (i == currentStep) {
				applyStepState(step, WelcomeStep.CURRENT);
			} else if (i < currentStep) {
				applyStepState(step, WelcomeStep.COMPLETED);
			} else if (i > currentStep) {
				applyStepState(step, WelcomeStep.PENDING);
			}
			
			// The margin is kept only for the current step and the one right before it
			boolean collapseMargin = i < currentStep - 1 || i > currentStep;
			// Example: with currentStep 2, step 0 collapses (0 < 1) while steps 1 and 2 keep their
			// margins.
			View collapsibleMargin = step.findViewById(R.id.welcome_section_collapsible_margin);
			
			if (!collapseMargin) {
				collapsibleMargin.setVisibility(View.VISIBLE);
			} else {				
				collapsibleMargin.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * CURRENT enables the step's whole view tree and shows its to-complete section; the other
	 * states disable it and show only the completed section, or neither.
	 */
	private static void applyStepState(View step, WelcomeStep welcomeStep) {
		setEnabledRecursively(step, welcomeStep == WelcomeStep.CURRENT);
		
		final View details = step.findViewById(R.id.welcome_section_to_complete);
		final View completed = step.findViewById(R.id.welcome_section_completed);
		
		switch (welcomeStep) {
		case COMPLETED:
			setViewVisible(completed, true);
			setViewVisible(details, false);			
			break;
		case PENDING:
			setViewVisible(completed, false);
			setViewVisible(details, false);
			break;
		case CURRENT:
			setViewVisible(completed, false);
			setViewVisible(details, true);
			break;
		}
	}
	
	/**
	 * Missing views are skipped, so a step layout may lack either section.
	 */
	private static void setViewVisible(View view, boolean visible) {
		if (view != null) {
			if (visible) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
		}
	}
	
	private static void setEnabledRecursively(View view, boolean enabled) {
		if (view == null) {
			return;
		}
		
		if (ViewGroup.class.isInstance(view)) {
			final ViewGroup group = (ViewGroup)view;
			group.setEnabled(enabled);
			for (int i = 0; i < group.getChildCount(); i++) {
				setEnabledRecursively(group.getChildAt(i), enabled);
			}
		} else {
			view.setEnabled(enabled);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_typidy_welcome);
				
		// Built once here and reused by each registration in onResume.
		inputMethodFilter = new IntentFilter();
		inputMethodFilter.addAction(Intent.ACTION_INPUT_METHOD_CHANGED);		
	}

	@Override
	protected void onPause() {
		if (registeredReceiver != null) {
			unregisterReceiver(registeredReceiver);
			registeredReceiver = null;
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Refreshed on every resume because the buttons send the user to system screens that can
		// change these settings.
		updateSetupSteps();
		if (registeredReceiver == null) {
			registeredReceiver = inputMethodReceiver;
			registerReceiver(registeredReceiver, inputMethodFilter);
		}
		
		super.onResume();
	}
	
	public void onShowInputMethodChooser(View view) {
		KeyboardLauncher.showInputMethodPicker(this);
	}
	
	public void onShowInputMethodSettings(View view) {
		// Opens the system input method settings in a new, cleared task.
		final Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
		KeyboardLauncher.startInNewTask(this, intent);
	}
	
	public void onShowTypidySettings(View view) {  
		KeyboardLauncher.openTypidySettings(this);
	}
}
