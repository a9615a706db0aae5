/*
 * Listens to the top bar's slide-out animation. It blocks the back button while the animation
 * runs. When the animation ends, it passes notifyHidden to the control listener's lock, re-enables
 * the button after 100 ms through ClickableResetTask, and hides the wireless icon if a check is
 * pending.
 */
package com.galmeto.meshow.room;

import android.os.Message;
import android.view.animation.Animation;

import com.galmeto.meshow.wirelessplans.WirelessPlansManager;

final class HideAnimationListener implements Animation.AnimationListener {

	final RoomTopBarHandler handler;
	/**
	 * True only when the hide message's arg1 was 1; it is written as the lock state when the
	 * animation ends.
	 */
	final boolean notifyHidden;
	
	HideAnimationListener(RoomTopBarHandler paramTopBarHandler,boolean notifyHidden) {
		this.handler = paramTopBarHandler;
		this.notifyHidden=notifyHidden;
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
		if (this.handler.controller.controlListener != null)
			this.handler.controller.controlListener.setLocked(notifyHidden);
		if (this.handler.controller.backButton != null) {
			this.handler.controller.backButton.postDelayed(
					new ClickableResetTask(this), 100L);
		}
		if ((WirelessPlansManager.getInstance(this.handler.controller.context).isCheckPending()) && 
				(this.handler.controller.wirelessIcon != null))
		{
			// arg1 8 is nonzero, which the handler's code 96 treats as hiding the icon.
			Message localMessage = this.handler.controller.handler.obtainMessage(96, 8, 0);
			this.handler.controller.handler.sendMessage(localMessage);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public final void onAnimationStart(Animation paramAnimation) {
		if (this.handler.controller.backButton != null)
			this.handler.controller.backButton.setClickable(false);
	}
	
}
