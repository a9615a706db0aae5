/*
 * Switches the spinner and its text between three looks: loading (both shown), hidden (both gone)
 * and a tip (text only).
 */
package com.galmeto.meshow.match;

import android.view.View;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;

/**
 * The loading spinner and hint text over the match rank list.
 */
final class MatchTipView {
	private final View progress;
	private final TextView text;

	MatchTipView(View progress, TextView text) {
		this.progress = progress;
		this.text = text;
	}

	final void showLoading() {
		progress.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
		text.setText(R.string.kk_loading);
	}

	final void hideLoading() {
		progress.setVisibility(View.GONE);
		text.setVisibility(View.GONE);
	}

	/**
	 * Hides the spinner, so a tip shown during a load replaces the loading look.
	 */
	final void showTip(int textId) {
		progress.setVisibility(View.GONE);
		text.setVisibility(View.VISIBLE);
		text.setText(textId);
	}
}
