/*
 * Closes the more menu, then opens a ReportDialog for the author's user id and the dynamic id. A
 * new dialog is built on each tap.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.widget.ReportDialog;
import com.galmeto.meshow.widget.ContextMenu;

/**
 * The report item of the more menu for other users' dynamics.
 */
final class ReportDynamicListener implements View.OnClickListener {
	final MessageDetailedImage activity;
	final ContextMenu menu;

	ReportDynamicListener(MessageDetailedImage activity, ContextMenu menu) {
		this.activity = activity;
		this.menu = menu;
	}

	@Override
	public final void onClick(View v) {
		menu.dismiss();
		new ReportDialog(activity, activity.userDynamic.getUserId(), activity.userDynamic.getDynamicId()).show();
	}
}
