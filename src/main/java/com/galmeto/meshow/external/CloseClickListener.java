/*
 * Click handler for the title-bar close button that finishes OpenPlatformWebview with the same
 * exit animation as onBackPressed.
 */
package com.galmeto.meshow.external;

import android.view.View;

import com.galmeto.meshow.R;

final class CloseClickListener implements View.OnClickListener {
	private final OpenPlatformWebview webview;
	
	CloseClickListener(OpenPlatformWebview webview) {
		this.webview = webview;
	}
	
	@Override
	public final void onClick(View v) {
		webview.finish();
		webview.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
	}
	
}
