package com.galmeto.meshow.main.more;

/**
 * Called by UnbindPopup's buttons.
 */
interface BindActionListener {
	void onAction();
}
