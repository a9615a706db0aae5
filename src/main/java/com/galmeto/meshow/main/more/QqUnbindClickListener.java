package com.galmeto.meshow.main.more;

import android.view.View;

/**
 * Hands the click on to the popup's qqListener.
 */
final class QqUnbindClickListener implements View.OnClickListener {
	final UnbindPopup popup;

	QqUnbindClickListener(UnbindPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		if (popup.qqListener != null) {
			popup.qqListener.onQqUnbind();
		}
	}
}
