/*
 * When run, shows the deny-failed string as a toast through MeshowUtil, using the held
 * NewsGroupNotify as the context.
 */
package com.galmeto.meshow.news;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Shows the toast kk_group_apply_deny_fail on the UI thread.
 */
final class DenyFailRunnable implements Runnable {
	final NewsGroupNotify activity;

	DenyFailRunnable(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MeshowUtil.showToastRes(activity, R.string.kk_group_apply_deny_fail);
	}
}
