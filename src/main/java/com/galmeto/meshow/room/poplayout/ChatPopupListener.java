/*
 * Callbacks for when a tab is chosen and when the popup closes.
 */
package com.galmeto.meshow.room.poplayout;

public interface ChatPopupListener  {
	/**
	 * 当tab被选中时
	 */
	void onTabSelected(int index);
	
	void onDismissed();
}
