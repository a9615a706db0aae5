/*
 * Handles a click on the auto-follow layout, but only when the layout's context is a ChatRoom; any
 * other context makes the click do nothing. It reads the room's follow state and queues an order
 * request for the layout's room id. It hides the layout for HASADD and NOADD and leaves it visible
 * for NONE. For NOADD with a non-zero tipFlag, it also builds a cancelable tip dialog: the
 * positive button goes to ConfirmFollowListener and dismissal goes to FollowTipDismissListener.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.util.Logger;

final class AutoFollowClickListener implements View.OnClickListener{
	
	final AutoFollowLayout layout;
	
	AutoFollowClickListener(AutoFollowLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View view) {
		if(layout.context instanceof ChatRoom){
			FollowState state =((ChatRoom)layout.getContext()).getFlagState();
			Logger.verbose("addState", String.valueOf(state));
			ServerTask task = HttpManager.getInstance().buildOrderRequest(layout.roomId);
			layout.requestHelper.enqueue(task);
			// Pending messages with what 2 are removed from the layout's handler, which may be
			// null, so they cannot run after this click.
			if(layout.handler != null)
				layout.handler.removeMessages(2);
			if(state == FollowState.NOADD){
				layout.setVisibility(View.GONE);
				if(layout.tipFlag != 0){
					layout.dialogBuilder = new DialogBuilder(layout.context);
					layout.dialogBuilder.setTitle(R.string.kk_follow_success)
					.setMessage(R.string.kk_auto_followed_tip)
					.setPositiveButton(R.string.kk_room_flag_notice,
							new ConfirmFollowListener(this))
					.setNegativeButton(R.string.kk_room_flag_cancel,
							null);
					layout.dialogBuilder.setCancelable(Boolean.valueOf(true));
					layout.dialogBuilder.setOnDismissListener(new FollowTipDismissListener(this));
					layout.dialogBuilder.create().show();
				}
			}else if(state == FollowState.HASADD){
				layout.setVisibility(View.GONE);
			}
		}

	}

}
