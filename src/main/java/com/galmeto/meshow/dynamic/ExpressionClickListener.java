/*
 * Toggles the emoticon panel, choosing by whether the panel is currently shown.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.util.MeshowUtil;

/**
 * The emoticon button: shows or hides the emoticon panel.
 */
final class ExpressionClickListener implements View.OnClickListener {
	final MessageDetailedImage activity;

	ExpressionClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.emoView.isShown()) {
			activity.emoView.hide();
		} else {
			// The keyboard of the comment field closes only when the panel opens; hiding the panel
			// leaves the keyboard as it is.
			MeshowUtil.hideKeyboard(activity, activity.commitInput);
			activity.emoView.show();
		}
	}
}
