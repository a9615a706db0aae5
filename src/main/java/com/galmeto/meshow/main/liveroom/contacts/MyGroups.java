/*
 * Lists the groups this user joined, taken from the IM group cache, with a search button and, when
 * the list is empty, tappable text that leads to group search. onCreate registers with the message
 * hub, shows the cache at once, then asks the group service for the joined groups when logged in.
 * The fetch result and hub messages for login, group refresh and group state changes all redraw
 * from the cache. onDestroy unregisters and releases the adapter.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.chat.message.XmppMessage;
import com.galmeto.meshow.im.ImMessageHub;
import com.galmeto.meshow.im.ImMessageType;
import com.galmeto.meshow.im.ImMessageListener;
import com.galmeto.meshow.im.ResultCallback;
import com.galmeto.meshow.im.XmppManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * The groups this user belongs to, asked again from the group service on opening; with none, a
 * link to the group search.
 */
public class MyGroups extends Activity implements ResultCallback, ImMessageListener {
	static final String TAG = MyGroups.class.getSimpleName();

	private GroupListAdapter adapter;
	private ListView listView;
	private TextView noneView;
	private String hubKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_im_group_list);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_my_groups);
		findViewById(R.id.left_bt).setOnClickListener(new MyGroupsBackListener(this));
		View searchButton = findViewById(R.id.right_bt);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(new MyGroupsSearchListener(this));
		noneView = (TextView) findViewById(R.id.none_view);
		SpannableString ss = new SpannableString(getString(R.string.kk_my_groups_none));
		// The span covers the whole text, and LinkMovementMethod is what lets a tap on the text
		// reach the span.
		ss.setSpan(new GroupSearchSpan(this), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		noneView.setText(ss);
		noneView.setMovementMethod(LinkMovementMethod.getInstance());
		listView = (ListView) findViewById(R.id.list);
		adapter = new GroupListAdapter(this, 0);
		listView.setAdapter(adapter);
		hubKey = ImMessageHub.getInstance().addListener(this);
		// Shows the cached groups before the fetch is sent, so known groups appear without
		// waiting.
		showGroups();
		if (XmppManager.getInstance().isLogined()) {
			XmppManager.getInstance().getGroupManager().getMyJoinedGroups(this);
		}
	}

	final void showGroups() {
		ArrayList groups = new ArrayList();
		// With no group manager the list stays empty, so the empty text is shown.
		if (XmppManager.getInstance().getGroupManager() != null) {
			groups.addAll(XmppManager.getInstance().getGroupManager().getGroupCache().getGroups());
		}
		adapter.setData(groups);
		listView.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
		noneView.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public void onBack(View view) {
		finish();
	}

	public void onSearchGroupClick(View view) {
		startActivity(new Intent(this, GroupSearch.class));
	}

	/**
	 * The joined groups were fetched and cached.
	 */
	@Override
	public final void onResult(ImMessageType type, int code, Object... results) {
		// The type, code and results are not used: any result redraws from the cache on the UI
		// thread.
		runOnUiThread(new MyGroupsRefreshRunnable(this));
	}

	@Override
	public final void onMessage(XmppMessage message) {
		switch (message.getTaskType()) {
		case IM_REFRESH_MY_GROUPS:
		case IM_GROUP_STATE_CHANGED:
		case IM_LONGINED_MSG:
			showGroups();
			break;
		default:
			break;
		}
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
		// hubKey is set to null after removal, so a repeat call does not unregister twice.
		if (hubKey != null) {
			ImMessageHub.getInstance().removeListener(hubKey);
			hubKey = null;
		}
		adapter.release();
		super.onDestroy();
	}
}
