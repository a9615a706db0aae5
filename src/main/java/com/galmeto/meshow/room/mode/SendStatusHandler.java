/*
 * Runs sending-icon updates for a PictureAudioView on the handler's thread. A message with what 1
 * carries the send state in arg1, and one with what 2 carries a loading state; any other value
 * does nothing.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.galmeto.meshow.R;

final class SendStatusHandler extends Handler {
	final PictureAudioView owner;
	
	SendStatusHandler(PictureAudioView v) {
		owner = v;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		RotateAnimation animation;
		if (msg.what == 1) {
			switch (msg.arg1) {
			// arg1 2 is failure: the animation stops and the failed icon stays visible.
			case 2:
				owner.onSendFailed();
				owner.sendingIcon
						.setVisibility(View.VISIBLE);
				owner.sendingIcon.clearAnimation();
				owner.sendingIcon
						.setImageResource(R.drawable.kk_room_chat_upload_failed_btn);
				break;
			// arg1 1 restarts the kk_room_sending animation on the sending icon.
			case 1:
				if (owner.sendingIcon != null) {
					owner.sendingIcon.clearAnimation();
					owner.sendingIcon
							.setVisibility(View.VISIBLE);

					owner.sendingIcon
							.setImageResource(R.drawable.kk_room_chat_sending_icon);
					Animation anim = AnimationUtils
							.loadAnimation(owner.context,
									R.anim.kk_room_sending);
					owner.sendingIcon.setAnimation(anim);
					anim.start();
				}
				break;
			// arg1 10 is completion: the icon is hidden after onSendComplete runs.
			case 10:
				owner.onSendComplete();
				owner.sendingIcon.clearAnimation();
				owner.sendingIcon.setVisibility(View.INVISIBLE);
				break;
			}
		} else if (msg.what == 2) {
			switch (msg.arg1) {
			case 11:
				owner.sendingIcon.setVisibility(View.VISIBLE);
				owner.sendingIcon
						.setImageResource(R.drawable.kk_dynamic_media_room_loading);
				// An animation already on the icon is reused and restarted rather than stacking a
				// new one.
				if (owner.sendingIcon.getAnimation() == null) {
					animation = new RotateAnimation(0, 360,
							Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					animation
							.setInterpolator(new LinearInterpolator());
					animation.setDuration(3000);
					owner.sendingIcon.startAnimation(animation);
					// -1 is Animation.INFINITE, so the 3-second full turn about the icon's centre
					// repeats until arg1 10 clears it.
					animation.setRepeatCount(-1);
				} else {
					animation = ((RotateAnimation) owner.sendingIcon
							.getAnimation());
				}
				animation.start();
				break;

			case 10:
				owner.sendingIcon.clearAnimation();
				owner.sendingIcon.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}
}
