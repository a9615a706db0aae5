/*
 * When run, shows the deny-succeeded string as a toast through MeshowUtil, using the held
 * NewsGroupNotify screen as the context.
 */
package com.galmeto.meshow.news;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Shows the toast kk_group_apply_deny_success on the UI thread.
 */
final class DenySuccessRunnable implements Runnable {
	final NewsGroupNotify activity;

	DenySuccessRunnable(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MeshowUtil.showToastRes(activity, R.string.kk_group_apply_deny_success);
	}
}
