package com.galmeto.meshow.main.more;

import android.view.View;

/**
 * Hands the click on to the popup's weiboListener.
 */
final class WeiboUnbindClickListener implements View.OnClickListener {
	final UnbindPopup popup;

	WeiboUnbindClickListener(UnbindPopup popup) {
		this.popup = popup;
	}

	@Override
	public final void onClick(View v) {
		if (popup.weiboListener != null) {
			popup.weiboListener.onWeiboUnbind();
		}
	}
}
