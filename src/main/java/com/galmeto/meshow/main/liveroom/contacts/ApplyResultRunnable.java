package com.galmeto.meshow.main.liveroom.contacts;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Tells the applicant whether the application was sent; a sent one closes the screen.
 */
final class ApplyResultRunnable implements Runnable {
	final GroupApplyJoin activity;
	final int code;

	ApplyResultRunnable(GroupApplyJoin activity, int code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	public final void run() {
		if (code == 0) {
			MeshowUtil.showToastRes(activity, R.string.kk_group_apply_sent);
			activity.finish();
		} else {
			activity.applyButton.setEnabled(true);
			MeshowUtil.showToastRes(activity, code == -8 ? R.string.kk_group_full : R.string.kk_group_apply_failed);
		}
	}
}
