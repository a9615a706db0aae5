/*
 * Holds the message box rows for NewsActivity and pages them in from MessageBoxDatabase.
 * loadDataFromDb or loadOlderFromDb starts an async read, MessageBoxHandler hands the loaded list
 * to appendRooms, and getView asks for the next older page when the last row is drawn. A row is
 * keyed by its type plus its room, peer or group id, so later pages and inserted messages replace
 * a row instead of duplicating it. The remove helpers return the row's unread count, which callers
 * subtract from the session total.
 */
package com.galmeto.meshow.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.message.MessageBoxDatabase;
import com.galmeto.meshow.model.ChatMessage;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the message box, newest first, read from MessageBoxDatabase 20 at a time. Each row view
 * carries its item (kk_news_idx_tag), its position (kk_news_position_tag) and, for group chats,
 * the group name (news_groupname_tag).
 */
final class MessageBoxAdapter extends BaseAdapter {
	/**
	 * Page size for every database read; MessageBoxHandler marks the end when a page brings fewer
	 * rows than this.
	 */
	private static final int PAGE = 20;

	private final Context context;
	private final NewsActivity activity;
	/**
	 * Raw list of ChatMessage rows; a row's index here is its list position and also its item id.
	 */
	private final ArrayList items = new ArrayList();
	private final ImageLoader imageLoader;

	private View.OnClickListener itemClickListener;
	private View.OnLongClickListener itemLongClickListener;

	private boolean refreshing;
	/**
	 * Set while a read is pending so getView does not start a second one; appendRooms and
	 * onLoadFailed clear it.
	 */
	private boolean loadingMore;
	/**
	 * After a failed read, getView stops auto-loading until a later page arrives through
	 * appendRooms.
	 */
	private boolean loadFailed;
	private boolean endReached;
	/**
	 * Set when a read starts from the fixed newest time, so the next appendRooms clears the old
	 * rows first.
	 */
	private boolean replaceNext;
	/**
	 * totalCount and pageIndex are only stored and returned here; nothing in this class reads
	 * them.
	 */
	private int totalCount;
	private int pageIndex = 1;

	MessageBoxAdapter(Context context, NewsActivity activity) {
		this.context = context;
		this.activity = activity;
		// Thumbnails are sized 48 dp converted to pixels, e.g. a density of 2.0 gives 96.
		imageLoader = new ImageLoader(context, (int) (48 * AppPaths.displayDensity));
		ImageCacheConfig config = new ImageCacheConfig("picture");
		config.cacheDir = ImageCacheFactory.getCacheDir(context);
		imageLoader.setImageDisplayer(new ImageDisplayer(context, config));
	}

	/**
	 * Nothing is kept between visits of the tab.
	 */
	static void warmUp() {
	}

	final void setItemClickListener(View.OnClickListener listener) {
		itemClickListener = listener;
	}

	final void setItemLongClickListener(View.OnLongClickListener listener) {
		itemLongClickListener = listener;
	}

	final void startRefresh() {
		refreshing = true;
	}

	final boolean isRefreshing() {
		return refreshing;
	}

	final void finishRefresh() {
		refreshing = false;
	}

	final void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Reads the page older than time; from the newest time the page replaces the rows.
	 */
	final void loadDataFromDb(long time) {
		// Only the exact value 922337203685477580L counts as the newest time; any other time
		// appends to the rows already shown.
		replaceNext = time == 922337203685477580L;
		loadingMore = true;
		MessageBoxDatabase.getInstance(context).loadMessagesAsync(activity, UserSession.getInstance().getUserId(),
				time, PAGE);
	}

	final void loadOlderFromDb() {
		// With no rows there is no cursor, so the read starts over from the newest time and
		// replaces the list.
		if (items.isEmpty()) {
			loadDataFromDb(922337203685477580L);
		} else {
			loadingMore = true;
			// The last row is the oldest shown, so its time is the cursor for the next older page.
			ChatMessage last = (ChatMessage) items.get(items.size() - 1);
			MessageBoxDatabase.getInstance(context).loadMessagesAsync(activity,
					UserSession.getInstance().getUserId(), last.getTime(), PAGE);
		}
	}

	final void setTotalCount(int total) {
		totalCount = total;
	}

	final int getTotalCount() {
		return totalCount;
	}

	final int getPageIndex() {
		return pageIndex;
	}

	final void setPageIndex(int index) {
		pageIndex = index;
	}

	final boolean isLoadingMore() {
		return loadingMore;
	}

	final void onLoadFailed() {
		loadingMore = false;
		loadFailed = true;
		notifyDataSetChanged();
	}

	final void setEndReached(boolean end) {
		endReached = end;
	}

	/**
	 * Adds a loaded page; a row already shown (same type and room, group or peer) is replaced.
	 */
	final void appendRooms(List list) {
		// Clearing happens before the loop, so a fresh first page replaces everything instead of
		// merging.
		if (replaceNext) {
			items.clear();
			replaceNext = false;
		}
		for (Object o : list) {
			ChatMessage msg = (ChatMessage) o;
			// For example, if room 5 already sits at index 3, a reloaded room 5 row overwrites
			// index 3 and keeps that place in the list.
			int index = indexOf(msg.getType(), idOf(msg));
			if (index >= 0) {
				items.set(index, msg);
			} else {
				items.add(msg);
			}
		}
		loadingMore = false;
		loadFailed = false;
		notifyDataSetChanged();
	}

	/**
	 * Types other than 1, 11 and 12 all map to 0, so each such type matches at most one row, as
	 * with the group notice looked up by 13 and 0.
	 */
	private static long idOf(ChatMessage msg) {
		switch (msg.getType()) {
		case 1:
			return msg.getRoomId();
		case 11:
			return msg.getPeerId();
		case 12:
			return msg.getGroupId();
		default:
			return 0;
		}
	}

	private int indexOf(int type, long id) {
		for (int i = 0; i < items.size(); i++) {
			ChatMessage msg = (ChatMessage) items.get(i);
			if (msg.getType() == type && idOf(msg) == id) {
				return i;
			}
		}
		return -1;
	}

	final ChatMessage getNewsAt(int position) {
		// An out-of-range position returns null instead of throwing, which the callers below rely
		// on.
		return position >= 0 && position < items.size() ? (ChatMessage) items.get(position) : null;
	}

	final void clearUnreadAt(int position) {
		ChatMessage msg = getNewsAt(position);
		if (msg != null) {
			msg.setNewCount(0);
			notifyDataSetChanged();
		}
	}

	/**
	 * Returns the unread count the removed row had.
	 */
	final int removeItemAt(int position) {
		// A bad position removes nothing and returns 0, so callers can subtract the result from
		// the unread total without checking.
		ChatMessage msg = getNewsAt(position);
		if (msg == null) {
			return 0;
		}
		items.remove(position);
		notifyDataSetChanged();
		return msg.getNewCount();
	}

	final void markGroupChatRead(long groupId) {
		int index = indexOf(12, groupId);
		if (index >= 0) {
			clearUnreadAt(index);
		}
	}

	final void markGroupNoticeRead() {
		int index = indexOf(13, 0);
		if (index >= 0) {
			clearUnreadAt(index);
		}
	}

	final void insertGroupNotice(ChatMessage msg) {
		insertChatRow(msg, indexOf(13, 0));
	}

	final void insertGroupChat(ChatMessage msg) {
		insertChatRow(msg, indexOf(12, msg.getGroupId()));
	}

	/**
	 * The new message becomes the top row, adding its unread count to the row it replaces.
	 */
	private void insertChatRow(ChatMessage msg, int index) {
		// For example, an old row with 3 unread replaced by a message carrying 1 becomes a top row
		// showing 4.
		if (index >= 0) {
			ChatMessage old = (ChatMessage) items.remove(index);
			msg.setNewCount(old.getNewCount() + msg.getNewCount());
		}
		items.add(0, msg);
		notifyDataSetChanged();
	}

	final void removeGroupNotice() {
		int index = indexOf(13, 0);
		if (index >= 0) {
			removeItemAt(index);
		}
	}

	final void removeGroupChat(long groupId) {
		int index = indexOf(12, groupId);
		if (index >= 0) {
			removeItemAt(index);
		}
	}

	/**
	 * Clears the displayer's image cache; call it when the screen is done with the list.
	 */
	final void release() {
		if (imageLoader.getImageDisplayer() != null) {
			imageLoader.getImageDisplayer().clearCache();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getNewsAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Falls back to the group id as text when there is no group manager, no cached group, or an
	 * empty name.
	 */
	private String groupName(long groupId) {
		if (XmppManager.getInstance().getGroupManager() != null) {
			GroupInfo info = XmppManager.getInstance().getGroupManager().getGroupCache().findById(groupId);
			if (info != null && !TextUtils.isEmpty(info.getGroupName())) {
				return info.getGroupName();
			}
		}
		return String.valueOf(groupId);
	}

	private String titleOf(ChatMessage msg) {
		switch (msg.getType()) {
		case 1:
			return msg.getTitle();
		case 2:
			return context.getString(R.string.kk_news_secretary);
		case 3:
			return context.getString(R.string.kk_news_reply);
		case 4:
			return context.getString(R.string.kk_news_system);
		case 5:
			return context.getString(R.string.kk_news_activity_notice);
		case 6:
			return context.getString(R.string.kk_news_activity);
		case 11:
			return msg.getPeerName();
		case 12:
			return groupName(msg.getGroupId());
		case 13:
			return context.getString(R.string.kk_group_notify);
		default:
			return "";
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_news_item2, parent, false);
		}
		ChatMessage msg = (ChatMessage) items.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.news_icon);
		TextView title = (TextView) convertView.findViewById(R.id.news_title);
		TextView message = (TextView) convertView.findViewById(R.id.news_message);
		TextView time = (TextView) convertView.findViewById(R.id.news_msgtime);
		TextView count = (TextView) convertView.findViewById(R.id.news_count);

		String name = titleOf(msg);
		title.setText(name);
		message.setText(msg.getContent());
		// A time of 0 or less shows no text; INVISIBLE keeps the row layout from shifting.
		time.setText(msg.getTime() > 0 ? MeshowUtil.formatTimeAgo(context, msg.getTime()) : "");
		time.setVisibility(msg.getTime() > 0 ? View.VISIBLE : View.INVISIBLE);
		if (msg.getNewCount() > 0) {
			count.setVisibility(View.VISIBLE);
			count.setText(String.valueOf(msg.getNewCount()));
		} else {
			count.setVisibility(View.INVISIBLE);
		}
		// Group chat and group notice rows fall back to the group head picture, all other types to
		// the avatar.
		int defaultIcon = msg.getType() == 12 || msg.getType() == 13 ? R.drawable.kk_group_head : R.drawable.kk_head_avatar_men;
		imageLoader.loadImage(msg.getThumb(), defaultIcon, icon);

		// Click listeners read these tags to find the item, its position and, for group chats
		// only, the shown name.
		convertView.setTag(R.string.kk_news_idx_tag, msg);
		convertView.setTag(R.string.kk_news_position_tag, Integer.valueOf(position));
		convertView.setTag(R.string.news_groupname_tag, msg.getType() == 12 ? name : null);
		convertView.setOnClickListener(itemClickListener);
		convertView.setOnLongClickListener(itemLongClickListener);

		// The last row of a page asks for the next one unless the end was reached.
		if (position == items.size() - 1 && !endReached && !loadingMore && !loadFailed) {
			// Drawing the last row pulls the next older page, but not after the end, during a
			// read, or after a failure.
			loadOlderFromDb();
		}
		return convertView;
	}
}
