/*
 * Switches the panel to tab 3 when the bound view is clicked, through RoomInfoPopup.setTab.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

final class ShowThirdTabListener implements View.OnClickListener {
	private final RoomInfoPopup panel;
	
	ShowThirdTabListener(final RoomInfoPopup panelIn) {
		this.panel = panelIn;
	}
	
	@Override
	public final void onClick(final View v) {
		panel.setTab(3);
	}
}
