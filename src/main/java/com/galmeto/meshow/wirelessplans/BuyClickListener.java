/*
 * Decides what a buy tap does. Guests without a session token go straight to the plan web page.
 * Logged-in users get a toast when there is no connection or when the mobile network is not
 * usable. Otherwise a progress message is posted and a SIM check starts.
 */
package com.galmeto.meshow.wirelessplans;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

final class BuyClickListener implements View.OnClickListener {
	final UniWirelessPlansActivity activity;
	final String url;
	final String name;

	BuyClickListener(UniWirelessPlansActivity activity,
			String url, String name) {
		this.activity = activity;
		this.url = url;
		this.name = name;
	}

	@Override
	public final void onClick(View view) {
		if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
			activity.openWebview(url, name);
		}else if (MeshowUtil.getNetworkType(activity) == 0) {
			MeshowUtil.showToastRes(activity, R.string.kk_error_no_network);
		}else if (WirelessPlansManager.getInstance(activity).canUseNetwork()) {
			// Message 17559 makes PlansActivityHandler show the progress indicator while the SIM
			// check runs.
			activity.handler.sendEmptyMessage(17559);
			WirelessPlansManager.getInstance(activity).checkSimChange();
		}else{
			MeshowUtil.showToastRes(activity, R.string.uni3gnet_network_buy_tip);
		}
	}
}
