/*
 * Runs the top bar's queued work on its looper, chosen by the message what-code: 1 shows the bar
 * with a slide-in animation, 2 hides it with a slide-out, 96 shows or hides the wireless icon, and
 * 3 reveals the HD row and saves mode 5. The show and hide animations get listeners that can queue
 * code 96 back on this handler. Any other code does nothing.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.wirelessplans.WirelessPlansManager;

final class RoomTopBarHandler extends Handler {

	final RoomTopBarController controller;
	
	RoomTopBarHandler(RoomTopBarController paramTopBarController) {
		this.controller = paramTopBarController;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		// Makes the bar visible before animating it and resets the switch to its closed look, with
		// the change background and the down arrow. The icon follows the current network's mode;
		// values other than 1, 4 and 5 keep the previous icon.
		case 1:
			Animation localAnimation = AnimationUtils.loadAnimation(controller.context,
					R.anim.kk_down_in);
			this.controller.topBar.setVisibility(View.VISIBLE);
			this.controller.videoAudioLayout
					.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_change_btn_bg);
			this.controller.videoAudioArrow
					.setImageResource(R.drawable.kk_room_video_audio_arrow_dowm);
			int i;
			if (MeshowUtil.isFastMobileNetwork(controller.context)) {
				i=UserSession.getInstance().getMobileMode();
			}
			else {
				i=UserSession.getInstance().getWifiMode();
			}

			if (i == 4){
				this.controller.videoAudioIcon
						.setImageResource(R.drawable.kk_room_audio_btn_normal);
			}
            else if (i == 1){
				this.controller.videoAudioIcon
						.setImageResource(R.drawable.kk_room_video_btn_normal);
			}
            else if (i == 5){
				this.controller.videoAudioIcon
						.setImageResource(R.drawable.kk_room_hd_video_btn_normal);
			}

			localAnimation.setAnimationListener(new ShowAnimationEndListener(this));

			this.controller.topBar.startAnimation(localAnimation);

			break;
		case 2:
			// Closes the list first, so it is not left showing after the bar is gone.
			if (this.controller.topList.isShown())
				this.controller.topList.setVisibility(View.INVISIBLE);
			Animation hideAnimation;
			// The controller's own senders pass arg1 0, so from them the listener always gets
			// false.
			boolean isAutoHide = paramMessage.arg1 == 1;

			hideAnimation = AnimationUtils.loadAnimation(this.controller.context, R.anim.kk_up_out);

			hideAnimation.setAnimationListener(new HideAnimationListener(this,isAutoHide));
			
			// Set to GONE at once rather than when the animation ends, so isShown turns false
			// immediately and a showTopBar call during the slide-out queues a new show.
			this.controller.topBar.setVisibility(View.GONE);
			
			this.controller.topBar.startAnimation(hideAnimation);
			break;
		case 96:
			// arg1 0 shows the icon, and any other value hides it; the senders use 8 to hide.
			if (paramMessage.arg1 == 0) {
				// Plan state 3 falls back to the session's default state. The resulting state 0 or
				// 3 gives the off image, 1 the on image and 2 the on-off image; any other value
				// keeps the previous image while still making the icon visible.
				switch (WirelessPlansManager.getInstance(controller.context)
						.getPlanState() == 3 ? UserSession.getInstance()
						.getDefaultPlanState() : WirelessPlansManager
						.getInstance(controller.context).getPlanState()) {
				case 0:
				case 3:
					this.controller.wirelessIcon
							.setImageResource(R.drawable.kk_uni3gnet_room_off);
					break;
				case 1:
					this.controller.wirelessIcon
							.setImageResource(R.drawable.kk_uni3gnet_room_on);
					break;
				case 2:
					this.controller.wirelessIcon
							.setImageResource(R.drawable.kk_uni3gnet_room_onoff);
					break;
				}
				this.controller.wirelessIcon.setVisibility(View.VISIBLE);
			} else {
				this.controller.wirelessIcon.setVisibility(View.GONE);
			}

			break;
		// Also saves mode 5 for the current network type, so later shows and new controllers pick
		// the HD icon and row.
		case 3:
			this.controller.hdVideoModeLayout.setVisibility(View.VISIBLE);
			TextView localTextView = (TextView) this.controller.topList.findViewById(R.id.video_mode_txt);

			localTextView.setText(R.string.kk_room_normal_video_mode_str);
			if (MeshowUtil.isFastMobileNetwork(controller.context))
				UserSession.getInstance().setMobileMode(5);
			else
				UserSession.getInstance().setWifiMode(5);
		}
	}
}
