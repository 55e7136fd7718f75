package keyboard.service;

/**
 * State of a setup step on the welcome screen.
 */
enum WelcomeStep {
	CURRENT,
	COMPLETED,
	PENDING
}
