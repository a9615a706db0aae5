/*
 * Runnable that HideAnimationListener posts 100 ms after the top bar's slide-out ends, making the
 * back button clickable again.
 */
package com.galmeto.meshow.room;

final class ClickableResetTask implements Runnable {
	
	final HideAnimationListener listener;
	
	ClickableResetTask(HideAnimationListener paramHideAnimationListener) {
		this.listener = paramHideAnimationListener;
	}
	
	@Override
	public void run() {
		listener.handler.controller.backButton.setClickable(true);
	}
	
}
