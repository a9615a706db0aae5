/*
 * Dismiss listener that removes the dimming overlay from the history screen once its popup closes.
 */
package com.galmeto.meshow.viewed;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
	final ViewedActivity activity;

	PopupDismissListener(ViewedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.setOverlayVisible(View.INVISIBLE);
	}
}
