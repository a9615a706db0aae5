/*
 * Reacts to a tap on a search result row by opening ChatRoom for that room. When the room mode is
 * 1 or 2 and MeshowUtil.getNetworkType reports anything other than 1, a dialog comes first, with
 * DismissListener and ConfirmEnterListener as its buttons. Every other room is opened at once.
 * Both paths pass the roomId, roomMode and playState extras.
 */
package com.galmeto.meshow.main.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MeshowUtil;

final class ItemClickListener
	implements android.widget.AdapterView.OnItemClickListener
{

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// The row is fetched from the adapter by position, not by the id argument, because the
		// adapter's getItemId returns 0 for every row.
		RoomInfo item = (RoomInfo)this.view.adapter.getItem(position);
		Intent intent;
		if ((item.getRoomMode() == 1 || item.getRoomMode() == 2) && MeshowUtil.getNetworkType(this.view.activity) != 1)
		{
			MeshowUtil.showGpsDialog(this.view.activity, new DismissListener(this), new ConfirmEnterListener(this, item));
		} else{
			intent = new Intent(this.view.activity, ChatRoom.class);
			// Zero in AppPaths.lastCheckTime means no room id has been recorded; this branch adds
			// no flag and does not record the id.
			if (AppPaths.lastCheckTime == 0L) {
					intent.putExtra("roomId", item.getId());
			} else {
				// same room: reorder the existing activity to front; another room: single top
				if (AppPaths.lastCheckTime == item.getId()) {
					intent.putExtra("roomId", item.getId());
					AppPaths.lastCheckTime = item.getId();
					// Keep this in step with ConfirmEnterListener.
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				} else if (AppPaths.lastCheckTime != item.getId()) {
					intent.putExtra("roomId", item.getId());
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					AppPaths.lastCheckTime = item.getId();
				}
			}
			intent.putExtra("roomMode", item.getRoomMode());
			intent.putExtra("playState", item.getLiveState());
			this.view.activity.startActivity(intent);
		}
	}

	ItemClickListener(SearchResultView searchresultview)
	{
		super();
		view = searchresultview;
	}

	final SearchResultView view;
}
