/*
 * Applies queued work for RoomModeMobileLive on the handler's looper: what 1 stops the live, 2
 * shows or hides the flash button from arg1 (1 shows it), and 3 stops the live and shows a
 * prepare-failed toast.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;

final class MobileLiveHandler extends Handler {
	final RoomModeMobileLive mode;
	MobileLiveHandler(RoomModeMobileLive mode) {
		this.mode = mode;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			mode.stopLive();
			break;
		case 2:
			boolean flashMode = msg.arg1 == 1;
			if (flashMode) {
				mode.flashBtn.setVisibility(View.VISIBLE);
			} else {
				mode.flashBtn.setVisibility(View.GONE);
			}
			// A visible flash button without a visible switch-camera button gets a 10 dp left
			// margin, computed as 10 × displayDensity, for example 20 px at density 2.0; the
			// mode's constructor applies the same rule.
			if (mode.flashBtn.getVisibility() == View.VISIBLE
					&& (mode.switchCameraBtn == null || mode.switchCameraBtn
							.getVisibility() != View.VISIBLE)) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mode.flashBtn
						.getLayoutParams();
				params.setMargins(
						(int) (10 * AppPaths.displayDensity), 0, 0, 0);
				mode.flashBtn.setLayoutParams(params);
			}
			break;
		case 3:
			mode.stopLive();
			MeshowUtil.showToastRes(mode.context, R.string.kk_live_prepare_failed);
			break;
		}
	}

}
