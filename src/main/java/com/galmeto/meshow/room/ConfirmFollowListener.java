/*
 * Positive button of the auto-follow tip dialog. It reaches the layout through the owning
 * AutoFollowClickListener and queues a drop request for the layout's room id on the layout's
 * request helper.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class ConfirmFollowListener implements DialogInterface.OnClickListener {
	
	final AutoFollowClickListener owner;
	
	ConfirmFollowListener(AutoFollowClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		ServerTask task = HttpManager.getInstance().buildDropRequest(owner.layout.roomId);
		owner.layout.requestHelper.enqueue(task);
	}
}
