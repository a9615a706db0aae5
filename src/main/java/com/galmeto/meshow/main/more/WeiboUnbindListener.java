package com.galmeto.meshow.main.more;

/**
 * Called by UnbindPopup's buttons.
 */
interface WeiboUnbindListener {
	void onWeiboUnbind();
}
