/*
 * Closes the more menu, then builds a share layout from the signed-in user's info and this dynamic
 * and shows it at the bottom of sharePanel. A fresh layout is built each time, with its close
 * button wired to SharePanelCloseListener so the panel can be closed from inside.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.view.Gravity;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.room.poplayout.SharePopLayout;
import com.galmeto.meshow.widget.ContextMenu;

/**
 * The share item of the more menu: the share panel for this dynamic.
 */
final class ShareMenuListener implements View.OnClickListener {
	final MessageDetailedImage activity;
	final ContextMenu menu;

	ShareMenuListener(MessageDetailedImage activity, ContextMenu menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		menu.dismiss();
		SharePopLayout share = new SharePopLayout(activity, UserSession.getInstance().getUserInfo(),
				(DynamicItem) activity.userDynamic);
		share.setClickListener(new SharePanelCloseListener(activity));
		activity.sharePanel.open(share);
		activity.sharePanel.showAt(Gravity.BOTTOM);
	}
}
