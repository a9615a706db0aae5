/*
 * Closes the plan web page screen on tap and replaces the default exit animation with a slide out
 * to the right.
 */
package com.galmeto.meshow.wirelessplans;

import android.view.View;

import com.galmeto.meshow.R;

final class CloseClickListener implements View.OnClickListener {
	final WirelessPlansWebview webview;

	CloseClickListener(WirelessPlansWebview context) {
		webview = context;
	}

	@Override
	public final void onClick(View view) {
		webview.finish();
		webview.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
	}

}
