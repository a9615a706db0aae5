/*
 * Switches the panel to tab 2 when the bound view is clicked, through RoomInfoPopup.setTab.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class ShowSecondTabListener implements View.OnClickListener {
	private final RoomInfoPopup panel;
	
	ShowSecondTabListener(final RoomInfoPopup panelIn) {
		this.panel = panelIn;
	}
	
	@Override
	public final void onClick(final View v) {
		panel.setTab(2);
	}
}
