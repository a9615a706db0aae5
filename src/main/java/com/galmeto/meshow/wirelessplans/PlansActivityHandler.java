/*
 * Runs plan-screen UI updates. Message 17559 shows the progress indicator. Message 17560 hides it,
 * then either rebuilds the layout from WirelessPlansManager's current plan state when arg1 is 0 or
 * shows a failure toast for any other arg1.
 */
package com.galmeto.meshow.wirelessplans;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;

final class PlansActivityHandler extends Handler {
	final UniWirelessPlansActivity activity;

	PlansActivityHandler(UniWirelessPlansActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 17559:
			activity.showProgress();
			break;
		case 17560:
			activity.hideProgress();
			if (message.arg1 == 0) {
				int planState = WirelessPlansManager.getInstance(activity).getPlanState();
				activity.buildLayout(planState);
			} else {
				MeshowUtil.showToastRes(activity, R.string.uni3gnet_get_buy_state_failure);
			}
			break;
		default:
			break;
		}
	}
}
