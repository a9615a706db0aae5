/*
 * A click checks the group id and the IM login, then disables the button and sends the application
 * through the group manager. The manager's answer comes back to onResult. It is then posted to the
 * UI thread as an ApplyResultRunnable.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.im.ImMessageType;
import com.galmeto.meshow.im.ResultCallback;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Sends the application (extra "id" of GroupApplyJoin) with its text; the answer comes later as a
 * message from the group.
 */
final class ApplyClickListener implements View.OnClickListener, ResultCallback {
	final GroupApplyJoin activity;

	ApplyClickListener(GroupApplyJoin activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A missing extra reads as -1 and, like 0, is refused with the failure toast before
		// anything is sent.
		long groupId = activity.getIntent().getLongExtra("id", -1);
		if (groupId <= 0 || !XmppManager.getInstance().isLogined()) {
			MeshowUtil.showToastRes(activity, R.string.kk_group_apply_failed);
			return;
		}
		// Disabled so that a second tap cannot send again while waiting.
		activity.applyButton.setEnabled(false);
		XmppManager.getInstance().getGroupManager().applyGroup(groupId, activity.editText.getText().toString(), this);
	}

	@Override
	public final void onResult(ImMessageType type, int code, Object... results) {
		// Posted with runOnUiThread because the runnable changes views and toasts.
		activity.runOnUiThread(new ApplyResultRunnable(activity, code));
	}
}
