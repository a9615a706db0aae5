/*
 * Grid adapter over RegisterSuccess.recommendRooms that records only the rooms the user has
 * deselected, so any room not in that set counts as selected. toggle flips a room id in the set
 * and redraws, getView draws the check mark from it, and getSelection turns the rest into an id
 * list.
 */
package com.galmeto.meshow.account;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.RoomInfo;

import java.util.HashSet;

/**
 * Grid of the rooms recommended after registering; every room starts selected, a tap toggles it,
 * and the selected rooms are followed when the profile is submitted.
 */
final class RecommendRoomAdapter extends BaseAdapter {
	final RegisterSuccess activity;
	/**
	 * Keyed by room id, not position, so a selection stays with its room if the list order
	 * changes.
	 */
	final HashSet<Long> unselected = new HashSet<Long>();

	RecommendRoomAdapter(RegisterSuccess activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null room list shows an empty grid. getItem has no such guard and relies on callers
		// staying below getCount.
		return activity.recommendRooms == null ? 0 : activity.recommendRooms.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.recommendRooms.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * The ids of the selected rooms, comma separated; empty when none is selected.
	 */
	final String getSelection() {
		StringBuilder ids = new StringBuilder();
		// Rooms 5, 7 and 9 with 7 deselected give "5,9".
		for (int i = 0; i < getCount(); i++) {
			RoomInfo room = (RoomInfo) getItem(i);
			if (!unselected.contains(room.getRoomId())) {
				if (ids.length() > 0) {
					ids.append(',');
				}
				ids.append(room.getRoomId());
			}
		}
		return ids.toString();
	}

	final void toggle(int position) {
		long roomId = ((RoomInfo) getItem(position)).getRoomId();
		// remove returns false when the id was absent, meaning the room was selected, so it is
		// deselected instead.
		if (!unselected.remove(roomId)) {
			unselected.add(roomId);
		}
		notifyDataSetChanged();
	}

	final void release() {
		// After release, every room counts as selected again.
		unselected.clear();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.kk_register_room_item, parent, false);
		}
		RoomInfo room = (RoomInfo) getItem(position);
		RegisterSuccess.loadAvatar((ImageView) convertView.findViewById(R.id.avatar), room.getAvatarUrl());
		((TextView) convertView.findViewById(R.id.name)).setText(room.getNickName());
		// INVISIBLE keeps the mark's space in the layout, so the cell does not shift when toggled.
		convertView.findViewById(R.id.check).setVisibility(
				unselected.contains(room.getRoomId()) ? View.INVISIBLE : View.VISIBLE);
		// A fresh listener is set on each binding, because a recycled cell may now show another
		// position.
		convertView.setOnClickListener(new RecommendRoomClickListener(this, position));
		return convertView;
	}
}
