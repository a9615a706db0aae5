package com.galmeto.meshow.room;

/**
 * Told when the user asks for more of the owner's productions.
 */
interface ProductionMoreListener {
	void onMoreClicked();
}
