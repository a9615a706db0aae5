/*
 * Runs on the UI thread after a create attempt: it dismisses the loading dialog, then either opens
 * the new group's chat or shows one toast.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.news.chat.MulChat;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * On the UI thread: a created group opens its chat; a failure is told.
 */
final class GroupCreateResultRunnable implements Runnable {
	final GroupCreate activity;
	final int code;
	final long groupId;

	GroupCreateResultRunnable(GroupCreate activity, int code, long groupId) {
		this.activity = activity;
		this.code = code;
		this.groupId = groupId;
	}

	@Override
	public final void run() {
		activity.loadingDialog.dismiss();
		// Success needs both code 0 and a positive id. The chat gets that id and the trimmed name
		// from the field, and the create screen closes.
		if (code == 0 && groupId > 0) {
			MeshowUtil.showToastRes(activity, R.string.kk_group_create_success);
			Intent intent = new Intent(activity, MulChat.class);
			intent.putExtra("id", groupId);
			intent.putExtra("name", activity.nameEdit.getText().toString().trim());
			activity.startActivity(intent);
			activity.finish();
		} else if (XmppManager.getInstance().getCanCreateGroupCount() <= 0 && code != -1) {
			MeshowUtil.showToastRes(activity, R.string.kk_group_create_limit);
		} else {
			MeshowUtil.showToastRes(activity, R.string.kk_group_create_failed);
		}
	}
}
