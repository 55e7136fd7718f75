/*
 * Forwards every visibility change it receives to the service's setCandidatesViewShown, passing
 * the flag unchanged.
 */
package keyboard.service;

import keyboard.input.VisibilityListener;

final class CandidateViewBridge implements VisibilityListener {
	final TypidyService3 service;
		
	CandidateViewBridge(TypidyService3 aService) {
		service = aService;
	}
	
	@Override
	public final void onVisibilityChanged(boolean aVisible) {
		service.setCandidatesViewShown(aVisible);
	}	
}
