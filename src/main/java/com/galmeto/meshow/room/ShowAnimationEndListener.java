/*
 * Listens to the top bar's slide-in animation. When it ends while WirelessPlansManager reports a
 * pending check and a wireless icon is set, it queues code 96 so the handler shows that icon.
 */
package com.galmeto.meshow.room;

import android.os.Message;
import android.view.animation.Animation;

import com.galmeto.meshow.wirelessplans.WirelessPlansManager;

final class ShowAnimationEndListener implements Animation.AnimationListener {

	final RoomTopBarHandler handler;
	
	ShowAnimationEndListener(RoomTopBarHandler paramTopBarHandler) {
		handler = paramTopBarHandler;
	}

	@Override
	public final void onAnimationEnd(Animation paramAnimation) {
		if ((WirelessPlansManager.getInstance(this.handler.controller.context).isCheckPending()) && 
				(this.handler.controller.wirelessIcon != null))
		{
			// arg1 0 is the handler's show case; the hide listener sends 8 instead.
			Message localMessage = this.handler.controller.handler.obtainMessage(96, 0, 0);
			this.handler.controller.handler.sendMessage(localMessage);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation paramAnimation) {
	}

	@Override
	public final void onAnimationStart(Animation paramAnimation) {
	}
}
