package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * The title's more button: share, delete or report.
 */
final class MoreMenuListener implements View.OnClickListener {
	final MessageDetailedImage activity;

	MoreMenuListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showMoreMenu();
	}
}
