package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * A tap on the dynamic above the comments.
 */
final class HeaderClickListener implements View.OnClickListener {
	final MessageDetailedImage activity;

	HeaderClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A tap on the dynamic closes the keyboard and the emoticons.
		MeshowUtil.hideKeyboard(activity, activity.commitInput);
		activity.emoView.hide();
	}
}
