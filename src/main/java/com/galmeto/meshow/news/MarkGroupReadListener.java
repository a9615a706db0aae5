/*
 * Context-menu action for the group-notice row. It clears the stored type 13 new count for the
 * current user, updates the fragment's adapter and then closes the menu.
 */
package com.galmeto.meshow.news;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.widget.ContextMenu;

final class MarkGroupReadListener implements View.OnClickListener {
	final MessageBoxItemLongClickListener parent;
	final ContextMenu dialog;
	
	MarkGroupReadListener(MessageBoxItemLongClickListener parent, ContextMenu dialog) {
		this.parent = parent;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		parent.activity.messageDb.clearNewCount(UserSession.getInstance().getUserId(), 13, 0L, true);
		parent.activity.adapter.markGroupNoticeRead();
		dialog.dismiss();
	}
}
