/*
 * Lists the IM groups joined by the user with ownerId, asked for through the XMPP group manager.
 * The reply goes to GroupsCallback; refresh hides the loading sign and redraws the list from
 * GroupListAdapter.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.im.XmppManager;

/**
 * The IM groups the room owner created (extra "ownerId"); a tap opens the group's card.
 */
public class RoomGroups extends Activity {

	final String logTag = RoomGroups.class.getSimpleName();
	long ownerId;
	ListView listView;
	GroupListAdapter groupListAdapter;
	Handler handler = new GroupsHandler(this);
	TextView emptyView;
	private View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_im_groups);
		// ownerId defaults to 0 when the extra is missing, and that 0 is what the group request
		// then uses.
		ownerId = getIntent().getLongExtra("ownerId", 0);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_contacts_group);
		findViewById(R.id.left_bt).setOnClickListener(new BackClickListener(this));
		listView = (ListView) findViewById(R.id.chat_list);
		emptyView = (TextView) findViewById(R.id.nogroup_tips);
		loadingView = findViewById(R.id.progressBar);
		groupListAdapter = new GroupListAdapter(this, this);
		listView.setAdapter(groupListAdapter);
		// Without an IM login no request is made: the loading sign goes at once and the empty hint
		// shows.
		if (XmppManager.getInstance().isLogined()) {
			XmppManager.getInstance().getGroupManager().getUserJoinedGroups(ownerId, new GroupsCallback(this));
		} else {
			refresh();
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/** The list is in: the loading sign goes. */
	final void refresh() {
		loadingView.setVisibility(View.GONE);
		groupListAdapter.notifyDataSetChanged();
	}
}
