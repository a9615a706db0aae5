/*
 * List adapter that shows RoomInfo entries as fan rows with a name, level badges, a lucky number,
 * a live badge and an avatar. Avatars come from a per-URL file in AppPaths.pictureDir. A file that
 * is present is decoded once and kept in a map of soft references. A missing file is queued with
 * FileDownloadManager while the default avatar shows. pause() and release() recycle every cached
 * bitmap, resume() lets avatars load again, and each row's avatar opens a name card for that row's
 * user.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.download.FileDownloadManager;
import com.galmeto.meshow.http.download.DownloadTask;
import com.galmeto.meshow.main.search.SearchActivity;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

final class FansAdapter extends BaseAdapter {

	final SearchActivity search;

	/**
	 * Rows to draw, replaced as a whole by setItems.
	 */
	private ArrayList items;

	/**
	 * Row count reported to the list; setItems keeps it in step with items and release sets it to
	 * zero.
	 */
	private int count;

	/**
	 * While true, getView shows only default avatars, so no recycled bitmap is drawn.
	 */
	private boolean paused;

	/**
	 * Maps each avatar URL to a SoftReference of its decoded Bitmap, so the system may drop
	 * bitmaps under memory pressure; a dropped bitmap is decoded again on the next bind.
	 */
	private HashMap imageCache = null;

	Context context;

	FansAdapter(SearchActivity searchActivity, Context context) {
		search = searchActivity;
		this.context = context;
		items = new ArrayList();
		imageCache = new HashMap();
	}

	/**
	 * Recycles every cached bitmap that is still held and empties the map; callers set paused
	 * first, so the rebind that follows does not set recycled bitmaps.
	 */
	private void recycleBitmaps() {
		Bitmap b = null;
		for (Object o : imageCache.values()) {
			SoftReference ref = (SoftReference) o;
			if (null != ref) {
				b = (Bitmap) ref.get();
				if (null != b) {
					if (!b.isRecycled()) {
						b.recycle();
					}
				}
			}
		}
		imageCache.clear();
	}

	public final void resume() {
		paused = false;
		this.notifyDataSetChanged();
	}

	/**
	 * A null or empty list is ignored and the current rows stay; otherwise its elements are copied
	 * into items.
	 */
	final void setItems(ArrayList arrayList) {
		if (null == arrayList || arrayList.size() == 0) {
			return;
		}
		items.clear();
		items.addAll(arrayList);
		count = items.size();
		this.notifyDataSetChanged();
	}

	/**
	 * Order matters: paused is set before the bitmaps are recycled, so the rebind triggered below
	 * gives every row its default avatar.
	 */
	public final void pause() {
		paused = true;
		recycleBitmaps();
		this.notifyDataSetChanged();
	}

	/**
	 * Pauses and frees the cache before dropping the list, context and map; recycleBitmaps reads
	 * imageCache, so it has to run before imageCache is nulled.
	 */
	public final void release() {
		paused = true;
		recycleBitmaps();
		if (null != items) {
			items.clear();
		}
		items = null;
		count = 0;
		context = null;
		imageCache = null;
	}

	public final int getCount() {
		return count;
	}

	public final Object getItem(int pos) {
		return items.get(pos);
	}

	/**
	 * Every row reports id 0.
	 */
	public final long getItemId(int pos) {
		return 0L;
	}

	/**
	 * A recycled convertView reuses its FansViewHolder from the tag, so findViewById runs only
	 * once per inflated row.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		FansViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_my_fans_item, null);
			holder = new FansViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.aLevel = (ImageView) convertView.findViewById(R.id.a_lv);
			holder.arrow = (ImageView) convertView.findViewById(R.id.item_arrow);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.rLevel = (ImageView) convertView.findViewById(R.id.r_lv);
			holder.luckId = (TextView) convertView.findViewById(R.id.luck_id);
			holder.liveState = (TextView) convertView.findViewById(R.id.live_state);
			convertView.setTag(holder);
		} else {
			holder = (FansViewHolder) convertView.getTag();
		}
		RoomInfo item = (RoomInfo) items.get(position);
		holder.name.setText(item.getNickName());
		int id = MeshowUtil.getActorLevelIcon(item.getActorLevel());
		// An icon id of -1 means no level badge; INVISIBLE hides it but keeps its space, so the
		// row layout does not shift.
		if (id != -1) {
			holder.aLevel.setVisibility(View.VISIBLE);
			holder.aLevel.setImageResource(id);
		} else {
			holder.aLevel.setVisibility(View.INVISIBLE);
		}
		id = MeshowUtil.getLevelDrawable(item.getRichLevel());
		if (id != -1) {
			holder.rLevel.setVisibility(View.VISIBLE);
			holder.rLevel.setImageResource(id);
		} else {
			holder.rLevel.setVisibility(View.INVISIBLE);
		}
		ImageView imageView = holder.avatar;
		// Default avatar is chosen by sex: 1 gives the men's image and any other value the
		// women's; it is used whenever no real avatar can be shown.
		if (item.getSex() == 1)
			id = R.drawable.kk_default_avatar_small_men;
		else
			id = R.drawable.kk_default_avatar_small_women;
		String imgPath = item.getAvatarUrl();
		// Defaults are shown while paused, for a null or empty URL, or when MeshowUtil reports no
		// mounted SD card.
		if (paused || imgPath == null || "".equals(imgPath) || !MeshowUtil.isSdCardMounted()) {
			imageView.setImageResource(id);
		} else {
			boolean downloading = FileDownloadManager.getInstance().isDownloading(imgPath);
			// Only http URLs FileDownloadManager is not already fetching go through the file
			// cache. Every other URL is logged and gets the default avatar.
			if (imgPath.startsWith("http://") && !downloading) {
				// The cache file name is the URL's hashCode appended to pictureDir, so the same
				// URL always maps to the same file.
				File img = new File(AppPaths.pictureDir + imgPath.hashCode());
				if (img.exists()) {
					// Decodes only when there is no entry or its bitmap was cleared; a file that
					// fails to decode leaves no entry and is tried again on each bind.
					if (imageCache.get(imgPath) == null || ((SoftReference) imageCache.get(imgPath)).get() == null) {
						Bitmap bm = null;
						try {
							bm = BitmapFactory.decodeFile(img.getAbsolutePath());
						} catch (Exception e) {
							Logger.error("RoomSearch", "" + e.getMessage());
							e.printStackTrace();
						}
						if (bm != null) {
							imageCache.put(imgPath, new SoftReference(bm));
						}
					}
					SoftReference ref = (SoftReference) imageCache.get(imgPath);
					Bitmap cached = ref == null ? null : (Bitmap) ref.get();
					if (cached != null) {
						imageView.setImageBitmap(cached);
					} else {
						// the file could not be decoded, fall back to the default avatar
						imageView.setImageResource(id);
					}
				} else {
					// Queues a download of the URL into the cache file; the real avatar appears on
					// a later bind, once the file exists.
					DownloadTask task = new DownloadTask(imgPath, img.getAbsolutePath());
					FileDownloadManager.getInstance().addTask(task);
					imageView.setImageResource(id);
				}
			} else {
				Logger.verbose("RoomSearch", "url->" + imgPath);
				imageView.setImageResource(id);
			}
		}
		// The lucky number shows only when it is positive; otherwise GONE removes its space.
		if (item.getLuckId() > 0) {
			holder.luckId.setVisibility(View.VISIBLE);
			holder.luckId.setText(String.valueOf(item.getLuckId()));
		} else {
			holder.luckId.setVisibility(View.GONE);
		}
		// A new listener on each bind ties the click to this position's item, even when the row
		// view is reused.
		holder.avatar.setOnClickListener(new UserCardClickListener(this, item));
		int actorState = item.getLiveState();
		// only states 1 and 2 show the live badge
		if (actorState == 1 || actorState == 2) {
			holder.liveState.setVisibility(View.VISIBLE);
		} else {
			holder.liveState.setVisibility(View.GONE);
		}
		return convertView;
	}
}
