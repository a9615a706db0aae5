/*
 * When run, shows the group-full string as a toast through MeshowUtil, using the held
 * NewsGroupNotify as the context.
 */
package com.galmeto.meshow.news;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Shows the toast kk_group_full on the UI thread.
 */
final class GroupFullRunnable implements Runnable {
	final NewsGroupNotify activity;

	GroupFullRunnable(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MeshowUtil.showToastRes(activity, R.string.kk_group_full);
	}
}
