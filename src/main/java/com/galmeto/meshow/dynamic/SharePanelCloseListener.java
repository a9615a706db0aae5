/*
 * Dismisses the activity's sharePanel that ShareMenuListener opened; the next share builds a new
 * layout.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * The share panel's close button.
 */
final class SharePanelCloseListener implements View.OnClickListener {
	final MessageDetailedImage activity;

	SharePanelCloseListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.sharePanel.dismiss();
	}
}
