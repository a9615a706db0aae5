/*
 * Keeps one flat list of rooms and shows it as rows of two: row n holds rooms 2n and 2n + 1.
 * addRooms appends a page and records the total, clear resets both, and hasMore compares them.
 * getView binds each half of a row through bindRoom, which hides a cell past the end and fills the
 * rest. All cells share the one click listener passed in.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * Rooms two to a row, as the home list's room rows show them (kk_room_list_item_2). A tap on a
 * room passes its RoomInfo, under the room_node_tag tag of the tapped view, to the click listener.
 * The total is the size of the whole list on the server, so the owner knows when to ask for more.
 */
public final class RoomPairAdapter extends BaseAdapter {

	private final Context context;
	private final View.OnClickListener roomClickListener;
	/**
	 * Raw list of RoomInfo entries; bindRoom casts each one back.
	 */
	private final ArrayList rooms = new ArrayList();
	private final ImageLoader pictureLoader;
	/**
	 * Size of the whole list as last passed to addRooms. It is 0 after clear, so hasMore is false
	 * until a page arrives.
	 */
	private long total;

	public RoomPairAdapter(Context context, View.OnClickListener roomClickListener) {
		this.context = context;
		this.roomClickListener = roomClickListener;
		ImageCacheConfig pictureCache = new ImageCacheConfig("picture");
		pictureCache.cacheDir = ImageCacheFactory.getCacheDir(context);
		pictureLoader = new ImageLoader(context, 0, 0);
		pictureLoader.setImageDisplayer(new ImageDisplayer(context, pictureCache));
		pictureLoader.getImageDisplayer().initCache();
		pictureLoader.setLoadingImage(R.drawable.kk_live_room_bg_3);
	}

	/**
	 * Appends rather than replaces, so pages build up. A null list adds nothing but still updates
	 * the total.
	 */
	public final void addRooms(ArrayList list, long total) {
		if (list != null) {
			rooms.addAll(list);
		}
		this.total = total;
		notifyDataSetChanged();
	}

	public final void clear() {
		rooms.clear();
		total = 0;
		notifyDataSetChanged();
	}

	public final int getRoomCount() {
		return rooms.size();
	}

	public final boolean hasMore() {
		return rooms.size() < total;
	}

	@Override
	public final int getCount() {
		// Rounds up. Five rooms give (5 + 1) / 2 = 3 rows, and the third row holds only room 4.
		return (rooms.size() + 1) / 2;
	}

	@Override
	public final Object getItem(int position) {
		// Only the row's left room is returned.
		return rooms.get(position * 2);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_item_2, parent, false);
		}
		// The left cell takes the even index and the right cell the next odd one. Each cell has
		// its own badge id.
		bindRoom(convertView.findViewById(R.id.roomitem2_1), position * 2, R.id.new_beauty);
		bindRoom(convertView.findViewById(R.id.roomitem2_2), position * 2 + 1, R.id.new_beauty2);
		return convertView;
	}

	private void bindRoom(View cell, int index, int beautyId) {
		// An index past the end, such as index 5 of 5 rooms, hides the cell. INVISIBLE keeps the
		// row's layout in place.
		if (index >= rooms.size()) {
			cell.setVisibility(View.INVISIBLE);
			return;
		}
		// Set visible again because convertView may be a recycled row whose right cell was hidden.
		cell.setVisibility(View.VISIBLE);
		RoomInfo room = (RoomInfo) rooms.get(index);
		((TextView) cell.findViewById(R.id.room_name)).setText(room.getRoomName());
		((TextView) cell.findViewById(R.id.room_mem_count)).setText(String.valueOf(room.getMemberCount()));
		ImageView playIcon = (ImageView) cell.findViewById(R.id.room_play_icon);
		// A live state of 0 shows the not-playing icon; any other value shows the playing one.
		playIcon.setImageResource(room.getLiveState() == 0 ? R.drawable.kk_room_not_play : R.drawable.kk_room_play_on);
		cell.findViewById(beautyId).setVisibility(room.getNewBeautyFlag() > 0 ? View.VISIBLE : View.GONE);
		pictureLoader.loadImage(room.getThumbUrl(), (ImageView) cell.findViewById(R.id.room_thumb));
		View clickArea = cell.findViewById(R.id.click_area);
		// The tag is reset on every bind so that a recycled cell hands over its current room, not
		// an earlier one.
		clickArea.setTag(R.string.room_node_tag, room);
		clickArea.setOnClickListener(roomClickListener);
	}
}
