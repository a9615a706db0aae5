package com.galmeto.meshow.room.poplayout;

import android.view.View;

/**
 * Holds the root of the share sheet's panel.
 */
final class GiftPanelController {
	final View panel;

	GiftPanelController(View panel) {
		this.panel = panel;
	}
}
