/*
 * Removes the dim overlay from the root layout whenever the reward panel is dismissed, whatever
 * closed it.
 */
package com.galmeto.meshow.dynamic;

import android.widget.PopupWindow;

/**
 * The reward panel closed: the dim overlay goes.
 */
final class RewardPanelDismissListener implements PopupWindow.OnDismissListener {
	final MessageDetailedImage activity;

	RewardPanelDismissListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.rootLayout.removeView(activity.dimOverlay);
	}
}
