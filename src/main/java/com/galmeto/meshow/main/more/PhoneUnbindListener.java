package com.galmeto.meshow.main.more;

/**
 * Called by UnbindPopup's buttons.
 */
interface PhoneUnbindListener {
	void onPhoneUnbind();
}
