/*
 * Forwards each dismissal of the popup window it is attached to on to BindActivity by calling its
 * onPopupDismissed method.
 */
package com.galmeto.meshow.main.more;

import android.widget.PopupWindow;

final class BindDismissListener implements PopupWindow.OnDismissListener {

	final BindActivity activity;
	BindDismissListener(
            BindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.onPopupDismissed();
	}

}
