/*
 * Lists the members of one group and lets the owner kick them. The member list is requested once
 * in onCreate when the user is logged in. Results come in through onResult, are posted to the UI
 * thread and are handled by handleResult. Kick buttons call kick, and the row is removed only when
 * a kickUser result comes back with code 0. Loaded contact profiles only redraw the rows.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.contact.store.ContactCallback;
import com.galmeto.meshow.im.ImMessageType;
import com.galmeto.meshow.im.ResultCallback;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * The members of a group (extra "groupid"), owner first. The owner (extra "canManage") can switch
 * to manage mode and kick members.
 */
public class GroupMembers extends Activity implements ResultCallback, ContactCallback {
	final String TAG = GroupMembers.class.getSimpleName();

	boolean canManage;
	long groupId;
	GroupMembersAdapter adapter;
	TextView manageButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_im_group_members);
		groupId = getIntent().getLongExtra("groupid", 0);
		canManage = getIntent().getBooleanExtra("canManage", false);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_group_members);
		GroupMembersClickListener clickListener = new GroupMembersClickListener(this);
		findViewById(R.id.left_bt).setOnClickListener(clickListener);
		manageButton = (TextView) findViewById(R.id.right_bt);
		// The manage button exists only when the caller passed canManage as true; the extra
		// defaults to false.
		manageButton.setVisibility(canManage ? View.VISIBLE : View.GONE);
		manageButton.setText(R.string.kk_group_manage);
		manageButton.setOnClickListener(clickListener);

		ListView listView = (ListView) findViewById(R.id.list);
		adapter = new GroupMembersAdapter(this, this);
		adapter.setManagerClickListener(new KickClickListener(this));
		adapter.setRootClickListener(new MemberClickListener(this));
		listView.setAdapter(adapter);
		// When not logged in, nothing is requested: the list stays empty and no message is shown.
		if (XmppManager.getInstance().isLogined()) {
			XmppManager.getInstance().getGroupManager().getGroupMembers(groupId, this);
		}
	}

	final void toggleManage() {
		// The button label follows the value setManager returns.
		boolean manage = adapter.setManager(!adapter.isManager());
		manageButton.setText(manage ? R.string.kk_group_manage_done : R.string.kk_group_manage);
		adapter.notifyDataSetChanged();
	}

	final void kick(long userId) {
		// The member stays in the adapter until handleResult gets the kickUser result with code 0.
		XmppManager.getInstance().getGroupManager().kickParticipant(groupId, (int) userId, this);
	}

	@Override
	public final void onResult(ImMessageType type, int code, Object... results) {
		runOnUiThread(new GroupMembersResultRunnable(this, type, code, results));
	}

	final void handleResult(ImMessageType type, int code, Object[] results) {
		Logger.info(TAG, "onResult " + type + " rc:" + code);
		if (type == ImMessageType.getGroupMembers) {
			if (code == 0) {
				// On code 0 the first result has to be the member list; for a kick, the first
				// result has to be the kicked id as a Long.
				adapter.setMembers((List) results[0]);
			} else {
				MeshowUtil.showToastRes(this, R.string.payment_get_order_failed_network);
			}
		} else if (type == ImMessageType.kickUser) {
			if (code == 0) {
				adapter.removeMember(((Long) results[0]).longValue());
			} else {
				MeshowUtil.showToastRes(this, R.string.kk_group_kick_failed);
			}
		}
	}

	@Override
	public final void onContactLoaded(long userId) {
		// A null type tells the runnable to redraw the rows instead of handling a result, so the
		// rows pick up the loaded profile.
		runOnUiThread(new GroupMembersResultRunnable(this, null, 0, null));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		adapter.recycle();
		super.onDestroy();
	}
}
