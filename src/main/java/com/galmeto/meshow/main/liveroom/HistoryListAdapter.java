/*
 * Shows the viewed rooms whose ids UserSession keeps. loadData sends the newest ids, up to
 * pageSize of them, in one request through a StatsBuffer, and the reply's rooms come back through
 * addData. resetData and clearHistory empty the list and start a new buffer. loadingMore is set by
 * loadData and cleared by addData or hideLoadingMore. Rows reuse a HistoryRowHolder kept as the
 * view's plain tag. The RoomInfo goes under a separate keyed tag, so both tags live on the same
 * row.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * The rooms the user has viewed, newest first, asked for by the ids UserSession keeps (up to
 * pageSize of them). Each row carries its RoomInfo under room_node_tag for the click listener.
 */
public class HistoryListAdapter extends BaseAdapter {
	private Context context;
	private final ListView listView;
	/**
	 * Ids to ask for at once: page size times first page, with at least one page; 10 and 3 give
	 * 30, and 10 and 0 give 10.
	 */
	private final int pageSize;
	private final ArrayList rooms = new ArrayList();
	/**
	 * Only set from outside; resetData puts it back to 0.
	 */
	private int totalCount;
	private boolean loadingMore;
	private View.OnClickListener itemClickListener;
	/**
	 * Replaced in resetData, so requests queued before a reset go to the flushed buffer.
	 */
	private StatsBuffer loader = new StatsBuffer();
	private ImageLoader imageLoader;

	public HistoryListAdapter(Context context, ListView listView, int pageSize, int firstPage) {
		this.context = context;
		this.listView = listView;
		this.pageSize = pageSize * Math.max(firstPage, 1);
		// Avatars are loaded at 45 dp in pixels, 90 at density 2.0.
		imageLoader = new ImageLoader(context, (int) (45 * AppPaths.displayDensity));
		ImageCacheConfig cache = new ImageCacheConfig("picture");
		cache.cacheDir = ImageCacheFactory.getCacheDir(context);
		imageLoader.setImageDisplayer(new ImageDisplayer(context, cache));
	}

	public final void setItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	public final void resetData() {
		rooms.clear();
		// loadingMore is left as it is here.
		totalCount = 0;
		// The flush drops the old requests on its own thread: the next load goes to a new buffer.
		loader.flush();
		loader = new StatsBuffer();
		notifyDataSetChanged();
	}

	/**
	 * Asks for the rooms of the newest stored ids (reply 10002033).
	 */
	public final void loadData() {
		String ids = UserSession.getInstance().getViewedRoomIds();
		if (TextUtils.isEmpty(ids)) {
			return;
		}
		// Takes ids from the front of the comma-separated list, trimmed; "5, 8,9" with pageSize 2
		// gives "5,8".
		String[] all = ids.split(",");
		StringBuilder page = new StringBuilder();
		for (int i = 0; i < all.length && i < pageSize; i++) {
			if (page.length() > 0) {
				page.append(',');
			}
			page.append(all[i].trim());
		}
		// Set even when no task is built, so the flag then stays on until addData or
		// hideLoadingMore.
		loadingMore = true;
		ServerTask task = HttpManager.getInstance().buildCloseRoomRequest(page.toString());
		if (task != null) {
			loader.enqueue(task);
		}
	}

	public final boolean isLoadingMore() {
		return loadingMore;
	}

	public final void hideLoadingMore() {
		loadingMore = false;
		notifyDataSetChanged();
	}

	/**
	 * The number of rooms the last reply held.
	 */
	public final void setTotalCount(int total) {
		totalCount = total;
	}

	public final int getTotalCount() {
		return totalCount;
	}

	/**
	 * Appends, so it relies on resetData having emptied the list first for a fresh load; the view
	 * then jumps back to the top row.
	 */
	public final void addData(ArrayList list) {
		loadingMore = false;
		rooms.addAll(list);
		notifyDataSetChanged();
		listView.setSelection(0);
	}

	/**
	 * The entered room moves to the front of the history.
	 */
	public final void onRoomEntered(RoomInfo room) {
		UserSession.getInstance().addViewedRoomId(room.getRoomId());
		// remove uses RoomInfo.equals; a room not already listed is only stored in the session,
		// not added to the rows.
		if (rooms.remove(room)) {
			rooms.add(0, room);
			notifyDataSetChanged();
		}
	}

	/**
	 * Forgets every viewed room; the handler then shows the empty history (message 23).
	 */
	public final void clearHistory(Handler handler) {
		// The stored ids are emptied before the rows, so a loadData after this returns early.
		UserSession.getInstance().setViewedRoomIds("");
		resetData();
		// An empty list is sent so the handler shows the empty history.
		handler.obtainMessage(23, 0, 0, new ArrayList<RoomInfo>()).sendToTarget();
	}

	@Override
	public final int getCount() {
		return rooms.size();
	}

	@Override
	public final Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		HistoryRowHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_my_fans_item, null);
			holder = new HistoryRowHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.actorLevel = (ImageView) convertView.findViewById(R.id.a_lv);
			holder.liveState = (TextView) convertView.findViewById(R.id.live_state);
			// These three views never show in this list, so they are hidden once at inflation, and
			// recycled rows keep that.
			convertView.findViewById(R.id.r_lv).setVisibility(View.GONE);
			convertView.findViewById(R.id.luck_id).setVisibility(View.GONE);
			convertView.findViewById(R.id.respect_id).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (HistoryRowHolder) convertView.getTag();
		}
		RoomInfo room = (RoomInfo) rooms.get(position);
		holder.name.setText(room.getNickname());
		int icon = MeshowUtil.getActorLevelIcon(room.getActorLevel());
		if (icon != -1) {
			holder.actorLevel.setVisibility(View.VISIBLE);
			holder.actorLevel.setImageResource(icon);
		} else {
			// INVISIBLE rather than GONE keeps the row's layout the same whether or not there is
			// an icon.
			holder.actorLevel.setVisibility(View.INVISIBLE);
		}
		// Only the states 1 and 2 show the label.
		holder.liveState.setVisibility(room.getLiveState() == 1 || room.getLiveState() == 2 ? View.VISIBLE : View.GONE);
		if (TextUtils.isEmpty(room.getAvatarUrl())) {
			// With no avatar URL, gender 1 picks the _men drawable and any other value the _women
			// one.
			holder.avatar.setImageResource(room.getGender() == 1 ? R.drawable.kk_default_avatar_small_men
					: R.drawable.kk_default_avatar_small_women);
		} else {
			imageLoader.loadImage(room.getAvatarUrl(), holder.avatar);
		}
		// The listener reads the room from this keyed tag; the unkeyed tag still holds the view
		// holder.
		convertView.setTag(R.string.room_node_tag, room);
		// Set on every bind, so a listener set later reaches recycled rows too; it may be null.
		convertView.setOnClickListener(itemClickListener);
		return convertView;
	}
}
