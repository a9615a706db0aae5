/*
 * Backs the search result list: it keeps its own copy of the RoomInfo rows and binds each one to a
 * recycled kk_my_fans_item view through ViewHolder. Avatar files under AppPaths.pictureDir are
 * named by the url's hash code and decoded into a url-keyed map of soft references. Missing files
 * are queued with FileDownloadManager, and a default avatar chosen by gender is shown in the
 * meantime. release() recycles the cached bitmaps and drops all state.
 */
package com.galmeto.meshow.main.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.download.FileDownloadManager;
import com.galmeto.meshow.http.download.DownloadTask;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class SearchResultAdapter extends BaseAdapter {

	SearchResultAdapter(Context context, ListView listView) {
		this.context = context;
		items = new ArrayList();
		bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
		this.listView = listView;
	}

	/**
	 * Copies the rows into the adapter's own list, so the caller may clear its list afterwards, as
	 * SearchResultView does. A null or empty list is ignored and the previous rows stay. After a
	 * refresh the list jumps back to the first row.
	 */
	final void setItems(ArrayList items) {
		if (items != null && items.size() != 0) {
			this.items.clear();
			this.items.addAll(items);
			count = this.items.size();
			this.notifyDataSetChanged();;
			if (listView != null) {
				listView.setSelection(0);
			}
		}
	}

	/**
	 * Returns the count set by setItems and zeroed by release, not the list size.
	 */
	public final int getCount() {
		return count;
	}

	public final Object getItem(int index) {
		return items.get(index);
	}

	public final long getItemId(int arg0) {
		return 0;
	}

	public final View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row view is inflated only when no recycled one is given; its children are looked up
		// once and kept in a ViewHolder stored as the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.kk_my_fans_item, null);
			holder = new ViewHolder(this);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.aLv = (ImageView) convertView.findViewById(R.id.a_lv);
			holder.itemArrow = (ImageView) convertView.findViewById(R.id.item_arrow);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.rLv = (ImageView) convertView.findViewById(R.id.r_lv);
			holder.luckId = (TextView) convertView.findViewById(R.id.luck_id);
			holder.liveState = (TextView) convertView.findViewById(R.id.live_state);
			holder.respectId = (TextView) convertView.findViewById(R.id.respect_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RoomInfo item = (RoomInfo) items.get(pos);
		holder.name.setText(item.getNickName());
		int lv = item.getActorLevel();
		lv = MeshowUtil.getActorLevelIcon(lv);
		// Icons are reset on each bind because a recycled view keeps the previous row's state; a
		// lookup result of -1 leaves the icon hidden.
		holder.aLv.setVisibility(View.INVISIBLE);
		if (lv != -1) {
			holder.aLv.setVisibility(View.VISIBLE);
			holder.aLv.setImageResource(lv);
		}else {
			holder.aLv.setVisibility(View.INVISIBLE);
		}
		
		holder.rLv.setVisibility(View.INVISIBLE);
		int r = MeshowUtil.getLevelDrawable(item.getLevel());
		if (r != -1) {
			holder.rLv.setVisibility(View.VISIBLE);
			holder.rLv.setImageResource(r);
		}else {
			holder.rLv.setVisibility(View.INVISIBLE);
		}
		ImageView avatar = holder.avatar;
		int defaultImg = item.getGender() == 1 ? R.drawable.kk_default_avatar_small_men
				: R.drawable.kk_default_avatar_small_women;
		String url = item.getAvatarUrl();

		// The default avatar is used after release, for a null or empty url, or when MeshowUtil
		// reports no mounted SD card.
		if (destroyed || url == null || "".equals(url) || !MeshowUtil.isSdCardMounted()) {
			avatar.setImageResource(defaultImg);
		} else {
			boolean downloading = FileDownloadManager.getInstance().isDownloading(url);
			if (url.startsWith("http://") && !downloading) {
				// cached avatar files are named by the url's hash code
				File file = new File(AppPaths.pictureDir + url.hashCode());
				if (file.exists()) {
					// The file is decoded only when the url has no entry or its soft reference was
					// cleared. A failed decode leaves the map unchanged, so the default avatar is
					// shown below.
					if (bitmapCache.get(url) == null
							|| bitmapCache.get(url).get() == null) {
						Bitmap bitmap = null;
						try {
							bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
						} catch (Exception e) {
							Logger.error("SearchResultAdapter", "" + e.getMessage());
							e.printStackTrace();
						}
						if (bitmap != null) {
							bitmapCache.put(url, new SoftReference<Bitmap>(bitmap));
						}
					}

					Bitmap cached = bitmapCache.get(url) == null ? null : bitmapCache.get(url).get();
					if (cached != null) {
						avatar.setImageBitmap(cached);
					} else {
						avatar.setImageResource(defaultImg);
					}
				} else {
					// The download is queued to the hash-named path; a later getView finds the
					// file once it exists.
					DownloadTask t = new DownloadTask(url, file
							.getAbsolutePath());
					FileDownloadManager.getInstance().addTask(t);
					avatar.setImageResource(defaultImg);
				}
			} else {
				Logger.verbose("SearchResultAdapter", "url->" + url);
				avatar.setImageResource(defaultImg);
			}
		}
		
		holder.luckId.setVisibility(View.GONE);holder.respectId.setVisibility(View.GONE);

		// Tag type 1 puts the tag id in luckId. Tag type 2 puts it in respectId, with the enabled
		// icon when the respect count is above zero and the disabled one otherwise. Any other type
		// hides both.
		if (item.getTagType() == 1) {
			holder.luckId.setVisibility(View.VISIBLE);
			holder.luckId.setText(String.valueOf(item.getTagId()));
		} else if (item.getTagType() == 2) {
			holder.respectId.setVisibility(View.VISIBLE);
			holder.respectId.setText(String.valueOf(item.getTagId()));

			if (item.getRespectNum() > 0) {
				Drawable respectDrawable = context.getResources().getDrawable(R.drawable.kk_icon_zun);
				// setCompoundDrawables draws nothing without bounds, so the intrinsic size is set
				// first.
				respectDrawable.setBounds(0, 0, respectDrawable.getIntrinsicWidth(), respectDrawable.getIntrinsicHeight());
				holder.respectId.setCompoundDrawables(respectDrawable, null, null, null);
			} else {
				Drawable respectDrawable = context.getResources().getDrawable(R.drawable.kk_icon_zun_disabled);
				respectDrawable.setBounds(0, 0, respectDrawable.getIntrinsicWidth(), respectDrawable.getIntrinsicHeight());
				holder.respectId.setCompoundDrawables(respectDrawable, null, null, null);
			}

		}else {
			holder.luckId.setVisibility(View.GONE);holder.respectId.setVisibility(View.GONE);
		}
		
		// A new listener is attached on every bind, so a recycled avatar opens the card of the row
		// it now shows.
		holder.avatar.setOnClickListener(new AvatarClickListener(this, item));
		
		if(item.getLiveState() == 1 || item.getLiveState() == 2) {
			holder.liveState.setVisibility(View.VISIBLE);
		}else {
			holder.liveState.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * Sets destroyed so later binds skip disk and cache work, recycles every bitmap still
	 * referenced, then drops the rows, count, context and cache.
	 */
	final public void release() {
		destroyed = true;
		Collection<SoftReference<Bitmap>> bitmaps = bitmapCache.values();
		Iterator<SoftReference<Bitmap>> iterator = bitmaps.iterator();
		while (iterator.hasNext()) {
			SoftReference<Bitmap> softReference = iterator.next();
			if (softReference != null) {
				Bitmap bitmap = softReference.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		bitmapCache.clear();
		if (items != null) {
			items.clear();
		}
		items = null;
		count = 0;
		context = null;
		bitmapCache = null;
	}
	
	private ListView listView;
	private ArrayList items;
	private int count;
	Context context;
	private boolean destroyed;
	/**
	 * Soft references let the system reclaim bitmaps under memory pressure; getView then decodes
	 * the file again.
	 */
	private HashMap<String, SoftReference<Bitmap>> bitmapCache;

}
