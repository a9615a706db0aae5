package com.galmeto.meshow.main.more;

import android.view.View;

/**
 * Hands the click on to the popup's actionListener.
 */
final class AuthClickListener implements View.OnClickListener {
	final UnbindPopup popup;

	AuthClickListener(UnbindPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		if (popup.actionListener != null) {
			popup.actionListener.onAction();
		}
	}
}
