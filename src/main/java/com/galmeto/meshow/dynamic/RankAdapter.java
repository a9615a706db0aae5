/*
 * List adapter for a ranking of users, where each row shows avatar, nickname, formatted reward
 * count, rich-level icon and place marker. setRankList replaces the adapter's own list and its
 * cached count. getView recycles rows through a RankViewHolder stored as the row's tag. release
 * drops the context, loader and list, so the adapter can't draw rows afterwards.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.RankUser;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.RoundAngleImageView;

import java.util.ArrayList;

public final class RankAdapter extends BaseAdapter {
	private final String logTag = "RankAdapter";

	private Context context;
	private ArrayList rankList;
	/**
	 * Cached size of rankList, changed only by setRankList and release, and returned by getCount.
	 */
	private int count;
	private ImageLoader imageLoader;
	private ImageCacheConfig imageCache;
	private final String   imageBaseUrl = "http://rescdn.example/assets";
	private boolean useFullUrl = false;

	private int rankType;

	RankAdapter(Context context) {
		this.context = context;
		this.rankList = new ArrayList();
		// Avatars are requested at 50 dp scaled by display density, e.g. 100 px at density 2.
		this.imageLoader = new ImageLoader(this.context, (int) (50 * AppPaths.displayDensity));
		// The displayer caches images under the "picture" config in the app's cache directory.
		this.imageCache = new ImageCacheConfig("picture");
		this.imageCache.cacheDir = ImageCacheFactory.getCacheDir(this.context);
		this.imageLoader.setImageDisplayer(new ImageDisplayer(context, this.imageCache));
		this.imageLoader.setLoadingImage(R.drawable.kk_default_head_bg);

	}

	/**
	 * Clears the image cache and the list and nulls the context and loader. The count is set to 0
	 * so the list view asks for no rows.
	 */
	public final void release() {
		this.context = null;
		this.count = 0;
		this.imageLoader.getImageDisplayer().clearCache();
		this.imageLoader = null;
		if (this.rankList != null)
			this.rankList.clear();
		this.rankList = null;
	}

	/**
	 * A null list throws at once. Otherwise the old entries are cleared and the new ones copied
	 * in, so later additions or removals in the caller's list don't show here.
	 */
	final void setRankList(ArrayList rankList) {
		if (rankList == null)
			throw new NullPointerException("can not add null rank list");
		if (this.rankList != null)
			this.rankList.clear();
		Logger.info(logTag, "type=" + this.rankType);
		this.rankList.addAll(rankList);
		this.count = this.rankList.size();
		notifyDataSetChanged();
	}

	public final int getCount() {
		return count;
	}

	/**
	 * Rows aren't exposed through the adapter: getItem always returns null and getItemId always
	 * returns 0.
	 */
	public final Object getItem(int i) {
		return null;
	}

	public final long getItemId(int i) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		final RankViewHolder holder;
		// Inflates the row with a null parent and caches its child views in a holder, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.kk_dynamic_rewards_top20_item, null);
			holder = new RankViewHolder(this);
			holder.avatar = (RoundAngleImageView) convertView
					.findViewById(R.id.avatar);
			holder.name = ((TextView) convertView.findViewById(R.id.name));
			holder.aLevelIcon = ((ImageView) convertView.findViewById(R.id.a_lv));
			holder.rLevelIcon = ((ImageView) convertView.findViewById(R.id.r_lv));
			holder.itemBg = convertView.findViewById(R.id.item_bg);
			holder.rankIdx = (ImageView) convertView.findViewById(R.id.rank_idx);
			holder.rewardsNum = ((TextView) convertView
					.findViewById(R.id.rewardsnum));
			holder.rankText = ((TextView) convertView.findViewById(R.id.txt_rank));
			convertView.setTag(holder);
		} else {
			holder = (RankViewHolder) convertView.getTag();
		}
		// The row's position is tagged on its background view under kk_rank_idx_tag.
		holder.itemBg.setTag(R.string.kk_rank_idx_tag, position);
		
		
		RankUser rankUser = (RankUser) rankList.get(position);
			if (rankUser != null) {
				// Gender 1 picks the men's default avatar, and any other value picks the women's.
				int defaultAvatar = (rankUser.getGender() == 1) ? R.drawable.kk_default_avatar_small_men
						: R.drawable.kk_default_avatar_small_women;
				
				// An empty URL shows the default avatar as the image. Otherwise the default sits
				// as the background while the loader fetches the real avatar.
				if (TextUtils.isEmpty(rankUser.getAvatarUrl()))
					holder.avatar.setImageResource(defaultAvatar);
				 else {
					holder.avatar.setBackgroundResource(defaultAvatar);
					if(!useFullUrl)
					this.imageLoader.loadImage(rankUser.getAvatarUrl(), holder.avatar);
					else this.imageLoader.loadImage(imageBaseUrl + rankUser.getAvatarUrl(), holder.avatar);
				} 
				holder.name.setText(" " + rankUser.getNickname());
				holder.rewardsNum.setText(MeshowUtil.formatCount(rankUser.getRewardCount()));
				// A -1 from getLevelDrawable means there is no icon, so the icon view is hidden.
				final int rLevelDrawable = MeshowUtil.getLevelDrawable(rankUser.getRichLevel());
				if (rLevelDrawable != -1) {
					holder.rLevelIcon.setVisibility(View.VISIBLE);
					holder.rLevelIcon.setImageResource(rLevelDrawable);
				} else {
					holder.rLevelIcon.setVisibility(View.GONE);
				}

				// Rows 0 to 2 use their own icon with empty text. Later rows show the numbered
				// background with position+1, e.g. row 4 shows 5. A -1 icon hides both views.
				final int rankPicres = MeshowUtil.getRankIcon(position);
				if (rankPicres != -1) {
					// The first three places show their own icon, the rest a numbered background
					if(position < 3){
						holder.rankIdx.setVisibility(View.VISIBLE);
						holder.rankIdx.setImageResource(rankPicres);
						holder.rankText.setText("");
					}else {
						holder.rankIdx.setImageResource(R.drawable.kk_rank_number_bg);
						holder.rankText.setText(String.valueOf(position+1));
					}
				} else {
					holder.rankIdx.setVisibility(View.GONE);
					holder.rankText.setVisibility(View.GONE);
				}
			}
		 
		return convertView;
	}
}
