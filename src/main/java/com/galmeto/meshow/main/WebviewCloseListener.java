/*
 * On click, finishes the given ActionWebview and sets its exit animations to kk_stay_here and
 * kk_out_to_right.
 */
package com.galmeto.meshow.main;

import android.view.View;

import com.galmeto.meshow.R;

final class WebviewCloseListener implements View.OnClickListener {
	final ActionWebview webview;

	WebviewCloseListener(final ActionWebview webview) {
		this.webview = webview;
	}

	@Override
	public final void onClick(final View view) {
		webview.finish();
		webview.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
	}
}
