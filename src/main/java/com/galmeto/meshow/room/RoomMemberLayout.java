package com.galmeto.meshow.room;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.NameClickListener;
import com.galmeto.meshow.room.chat.RoomMember;

import java.util.ArrayList;

/**
 * The viewers tab: the signed-in members the room socket reported, at most as many as
 * showMembers allows. A tap on a name opens the member menu; the rank entry opens the room's rank.
 */
public final class RoomMemberLayout extends LinearLayout {

	final NameClickListener nameListener;
	final ArrayList<RoomMember> shown = new ArrayList<RoomMember>();
	private final ArrayList<RoomMember> members = new ArrayList<RoomMember>();
	private final ArrayAdapter<String> adapter;
	private int limit = 10;

	RoomMemberLayout(Context context, NameClickListener nameListener) {
		super(context);
		this.nameListener = nameListener;
		LayoutInflater.from(context).inflate(R.layout.kk_room_mem_table, this, true);
		ListView listView = (ListView) findViewById(R.id.mem_list);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MemberItemClickListener(this));
		findViewById(R.id.rank_layout).setOnClickListener(new MoreEntryClickListener((ChatRoom) context));
	}

	final void setMembers(ArrayList<RoomMember> list) {
		members.clear();
		members.addAll(list);
		showMembers(limit);
	}

	/** Lists the first count members. */
	public final void showMembers(int count) {
		limit = count;
		shown.clear();
		adapter.clear();
		for (int i = 0; i < members.size() && i < count; i++) {
			shown.add(members.get(i));
			adapter.add(members.get(i).userName);
		}
		adapter.notifyDataSetChanged();
	}
}
