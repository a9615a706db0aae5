/*
 * Adapts a growing list of RoomInfo rows for a list view, with paging driven by binding. When the
 * extra row past the items is bound, loadNextPage is called once, and not again until addItems
 * clears the loading flag. Subclasses fetch a page, then report it with setPage for the page count
 * and addItems for the rows. There are two view types, the load-more row and a room row cached in
 * a RoomRowHolder, and avatars load through one ImageLoader. recycle clears the rows and drops the
 * loader and context; after that getView hands back convertView untouched.
 */
package com.galmeto.meshow.main;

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
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * A paged list of rooms. While fewer pages are received than the server's page count, one more
 * row is the load-more row; binding it asks the subclass for the next page.
 */
public abstract class BaseListAdapter extends BaseAdapter {

	protected Context context;
	/**
	 * This is a raw list, and getView casts each element to RoomInfo, so only RoomInfo objects may
	 * be added.
	 */
	public ArrayList items = new ArrayList();
	/** A page request is out. */
	protected boolean loading;
	/** Pages received so far. */
	protected int page;
	/** The number of pages the server has in all. */
	protected int pageCount;
	/** Rooms received so far. */
	protected int offset;
	private ImageLoader imageLoader;

	public BaseListAdapter(Context context) {
		this.context = context;
		// The size passed is 45 scaled by screen density, e.g. 90 at density 2.0.
		imageLoader = new ImageLoader(context, (int) (45 * AppPaths.displayDensity));
		ImageCacheConfig cache = new ImageCacheConfig("picture");
		cache.cacheDir = ImageCacheFactory.getCacheDir(context);
		imageLoader.setImageDisplayer(new ImageDisplayer(context, cache));
	}

	protected abstract void loadNextPage();

	/**
	 * A page has arrived; total is the number of pages the server reports.
	 */
	public void setPage(int total) {
		// page counts calls, so setPage must be called once per received page; pageCount keeps the
		// latest total.
		page++;
		pageCount = total;
	}

	/**
	 * Appends a page. Null marks a failed page: the load-more row may ask again.
	 */
	public void addItems(ArrayList list) {
		// loading is cleared even for a null list, so the next bind of the load-more row asks
		// again.
		loading = false;
		if (list != null) {
			items.addAll(list);
			// offset follows the item count after the append, e.g. 20 after two pages of 10; a
			// null page leaves it unchanged.
			offset = items.size();
		}
		notifyDataSetChanged();
	}

	private boolean hasMore() {
		// With no items there is no load-more row, so binding never requests the first page.
		// Example: page 2 of pageCount 3 shows the row; page 3 of 3 does not.
		return items.size() > 0 && page < pageCount;
	}

	public final boolean isLoadingItem(int position) {
		// Any position at or past the item count is the load-more row; getCount adds at most one
		// such position.
		return position >= items.size();
	}

	/**
	 * Drops the decoded avatars while the screen is hidden; they load again on the next bind.
	 */
	public void pause() {
		if (imageLoader != null) {
			// Only the decoded cache is cleared; the items and the loader stay, so the list can be
			// shown again.
			imageLoader.getImageDisplayer().clearCache();
		}
	}

	public void recycle() {
		items.clear();
		if (imageLoader != null) {
			imageLoader.getImageDisplayer().clearCache();
			imageLoader = null;
		}
		// Without a context, getView returns convertView unchanged and no more avatars are loaded.
		context = null;
	}

	@Override
	public int getCount() {
		return items.size() + (hasMore() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		return isLoadingItem(position) ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// The two view types make the list view recycle load-more rows and room rows separately;
		// getItemViewType gives 1 for load-more and 0 for rooms.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isLoadingItem(position) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (context == null) {
			// After recycle there is no context to inflate with, so the recycled view, possibly
			// null, is returned as it is.
			return convertView;
		}
		if (isLoadingItem(position)) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
			}
			((TextView) convertView.findViewById(R.id.loading_more_info)).setText(R.string.kk_loading);
			// The loading flag stops repeated binds of the same row from sending a second request
			// before addItems arrives.
			if (!loading) {
				loading = true;
				loadNextPage();
			}
			return convertView;
		}
		RoomRowHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_my_fans_item, null);
			holder = new RoomRowHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.actorLevel = (ImageView) convertView.findViewById(R.id.a_lv);
			holder.richLevel = (ImageView) convertView.findViewById(R.id.r_lv);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.luckId = (TextView) convertView.findViewById(R.id.luck_id);
			holder.liveState = (TextView) convertView.findViewById(R.id.live_state);
			// respect_id is hidden once, when the row is inflated; reused rows keep it hidden.
			convertView.findViewById(R.id.respect_id).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (RoomRowHolder) convertView.getTag();
		}
		RoomInfo room = (RoomInfo) items.get(position);
		holder.name.setText(room.getNickname());
		// Gender 1 uses the male default avatar; any other value uses the female one.
		int defaultImg = room.getGender() == 1 ? R.drawable.kk_default_avatar_small_men
				: R.drawable.kk_default_avatar_small_women;
		if (TextUtils.isEmpty(room.getAvatarUrl())) {
			holder.avatar.setImageResource(defaultImg);
		} else {
			// The default is set as the background, so it shows behind the avatar image that the
			// loader sets.
			holder.avatar.setBackgroundResource(defaultImg);
			imageLoader.loadImage(room.getAvatarUrl(), holder.avatar);
		}
		setLevel(holder.actorLevel, MeshowUtil.getActorLevelIcon(room.getActorLevel()));
		setLevel(holder.richLevel, MeshowUtil.getLevelDrawable(room.getRichLevel()));
		// The lucky id is shown only for a positive lucky id type.
		if (room.getLuckyIdType() > 0) {
			holder.luckId.setVisibility(View.VISIBLE);
			holder.luckId.setText(String.valueOf(room.getLuckyId()));
		} else {
			holder.luckId.setVisibility(View.GONE);
		}
		// liveState is shown only for live state 1 or 2; every other value hides it.
		holder.liveState.setVisibility(room.getLiveState() == 1 || room.getLiveState() == 2 ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private static void setLevel(ImageView view, int icon) {
		// The MeshowUtil lookups return -1 for no icon; INVISIBLE keeps the view's space, so the
		// row layout does not shift.
		if (icon != -1) {
			view.setVisibility(View.VISIBLE);
			view.setImageResource(icon);
		} else {
			view.setVisibility(View.INVISIBLE);
		}
	}
}
