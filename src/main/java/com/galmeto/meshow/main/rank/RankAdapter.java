/*
 * Binds RankActivity's rank rows, each a RoomInfo, and sends a row tap through
 * RankRowClickListener to openItem. setRankData swaps in a new list and sets rankType, which picks
 * both the level icon and the tap target. The row count comes from the count field, not from the
 * list, so release makes the list look empty by zeroing count. Avatar caching uses one
 * ImageCacheConfig held in a static field and shared by all instances, while each instance has its
 * own loader and displayer.
 */
package com.galmeto.meshow.main.rank;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * Star (type 0) and rich (type 1) rank rows of RankActivity. A star row enters the star's room, a
 * rich row opens the user's name card. setRankData copies the list, so the caller may clear its
 * own.
 */
public final class RankAdapter extends BaseAdapter {

	/**
	 * Shared by every RankAdapter. The first constructor that finds it null creates it, and
	 * clearCache drops it.
	 */
	private static ImageCacheConfig imageCache;

	RankActivity activity;
	ArrayList rankList = new ArrayList();
	/**
	 * Row count reported to the ListView. setRankData keeps it equal to rankList.size(), and
	 * release sets it to 0.
	 */
	private int count;
	private int rankType;
	/**
	 * Period kept for RankActivity through setRankTime and getRankTime; binding does not depend on
	 * it.
	 */
	private int rankTime;
	private ImageLoader imageLoader;

	RankAdapter(RankActivity activity) {
		this.activity = activity;
		// Avatar size is 45 dp in pixels, as in the room rank list.
		imageLoader = new ImageLoader(activity, (int) (45 * AppPaths.displayDensity));
		// Only the first instance, at startup or after clearCache, builds the config; later
		// instances share it.
		if (imageCache == null) {
			imageCache = new ImageCacheConfig("picture");
			imageCache.cacheDir = ImageCacheFactory.getCacheDir(activity);
		}
		imageLoader.setImageDisplayer(new ImageDisplayer(activity, imageCache));
	}

	/**
	 * Drops the loaded avatars; the next bind loads them again.
	 */
	static void clearCache() {
		// Only the static reference is nulled, so the next constructed adapter builds a new
		// config. Displayers that were already made are not touched.
		imageCache = null;
	}

	/**
	 * list must not be null, since addAll is called on it. For example, 20 rooms with type 1 give
	 * count 20 and rich rows.
	 */
	final void setRankData(ArrayList list, int type) {
		rankList.clear();
		rankList.addAll(list);
		// count is updated before notifyDataSetChanged so that getCount matches the new rows.
		count = rankList.size();
		rankType = type;
		notifyDataSetChanged();
	}

	final void setRankTime(int time) {
		rankTime = time;
	}

	final int getRankTime() {
		return rankTime;
	}

	final void refresh() {
		// Rebinds the visible rows with the current data and type.
		notifyDataSetChanged();
	}

	final void release() {
		// count is zeroed first so the ListView sees no rows. Then the displayer cache is cleared
		// and the loader, rows and activity are dropped, after which openItem returns early.
		count = 0;
		if (imageLoader != null) {
			imageLoader.getImageDisplayer().clearCache();
			imageLoader = null;
		}
		rankList.clear();
		activity = null;
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return rankList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Called by the row's click listener with the position kept in the row's tag.
	 */
	final void openItem(int position) {
		// Guards against a released adapter and against a stale position from a recycled row's
		// tag.
		if (activity == null || position < 0 || position >= rankList.size()) {
			return;
		}
		RoomInfo room = (RoomInfo) rankList.get(position);
		// Type 0 enters the star's room through RoomUtil's checked entry; any other type opens the
		// name card by user id.
		if (rankType == 0) {
			RoomUtil.enterRoomWithCheck(activity, room);
		} else {
			Intent intent = new Intent(activity, NameCard.class);
			intent.putExtra("userid", room.getUserId());
			activity.startActivity(intent);
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		RankItemHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.kk_rank_list_item, null);
			holder = new RankItemHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			holder.levelIcon = (ImageView) convertView.findViewById(R.id.lv_icon);
			holder.rankIcon = (ImageView) convertView.findViewById(R.id.rank_idx);
			holder.itemBg = convertView.findViewById(R.id.item_bg);
			((LinearLayout) convertView.findViewById(R.id.title_bg)).setVisibility(View.GONE);
			// Each newly inflated row gets its own click listener bound to this adapter.
			holder.itemBg.setOnClickListener(new RankRowClickListener(this));
			convertView.setTag(holder);
		} else {
			holder = (RankItemHolder) convertView.getTag();
		}
		// The position is rewritten on every bind because recycled rows keep their old tag.
		holder.itemBg.setTag(R.string.kk_rank_idx_tag, Integer.valueOf(position));
		RoomInfo room = (RoomInfo) rankList.get(position);
		// Sex 1 picks the men default avatar; any other value picks the women one.
		int avatarDefault = room.getSex() == 1 ? R.drawable.kk_default_avatar_small_men
				: R.drawable.kk_default_avatar_small_women;
		if (TextUtils.isEmpty(room.getAvatarUrl())) {
			holder.avatar.setImageResource(avatarDefault);
		} else {
			// The default avatar stays as the background behind whatever image the loader sets
			// from the URL.
			holder.avatar.setBackgroundResource(avatarDefault);
			imageLoader.loadImage(room.getAvatarUrl(), holder.avatar);
		}
		holder.nameText.setText(" " + room.getNickname());
		// Stars show the actor level icon and rich users the rich level icon. -1 below means there
		// is no icon, and the view is hidden.
		int level = rankType == 0 ? MeshowUtil.getActorLevelIcon(room.getActorLevel())
				: MeshowUtil.getLevelDrawable(room.getRichLevel());
		if (level != -1) {
			holder.levelIcon.setVisibility(View.VISIBLE);
			holder.levelIcon.setImageResource(level);
		} else {
			holder.levelIcon.setVisibility(View.GONE);
		}
		// The rank badge depends only on list position; -1 hides it.
		int rankIcon = MeshowUtil.getRankIcon(position);
		if (rankIcon != -1) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.rankIcon.setImageResource(rankIcon);
		} else {
			holder.rankIcon.setVisibility(View.GONE);
		}
		return convertView;
	}
}
