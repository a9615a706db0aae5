/*
 * Feeds the match list: it keeps the matches appended so far and shows them as banner rows, and
 * turns the last row into a load-more row while fewer matches are loaded than the server total.
 * Rendering that row asks HttpManager for the next page and queues the request on a StatsBuffer.
 * Pages come back through appendItems, which grows the list and redraws it. requestedOffset stops
 * the same page being asked for twice, and clearLoadMore or cancelLoading reset it so the next
 * render of the load-more row asks again.
 */
package com.galmeto.meshow.match;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.MatchItem;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class MatchListAdapter extends BaseAdapter {
	Context context;
	private int itemWidth;
	private int itemHeight;
	private List items;
	private ImageLoader imageLoader;
	private StatsBuffer dataLoader = new StatsBuffer();
	private ImageCacheConfig pictureCache;
	/**
	 * Server total of matches, taken from the first non-empty page only; while fewer rows are
	 * loaded, the last row can become a load-more row.
	 */
	private int totalCount;
	private View loadMoreView;
	/**
	 * List size for which a page request was last sent; -1 when none is pending.
	 */
	private int requestedOffset = -1;

	public MatchListAdapter(Context context) {
		this.totalCount = 0;
		this.itemHeight = 0;
		this.itemWidth = 0;
		this.context = context;
		this.items = new ArrayList();

		// Width is the short side less 22 dp, and the height divides it by the fixed constant: for
		// a 720 px short side at density 2, 22*2+0.5 truncates to 44, giving width 676 and height
		// 259.
		itemWidth = AppPaths.screenShortSide - (int) (22 * AppPaths.displayDensity + 0.5f);
		itemHeight = (int) (itemWidth / 2.61003861003861);

		this.pictureCache = new ImageCacheConfig("picture");
		this.pictureCache.cacheDir = ImageCacheFactory.getCacheDir(this.context);

		this.imageLoader = new ImageLoader(this.context, this.itemWidth, this.itemHeight);
		this.imageLoader.setLoadingImage(R.drawable.kk_match_default_bg);

		this.imageLoader.setImageDisplayer(new ImageDisplayer(this.context, this.pictureCache));
	}

	public final void clearLoadMore() {
		this.requestedOffset = -1;
		if (loadMoreView != null) {
			loadMoreView.setVisibility(View.GONE);
			loadMoreView = null;
		}
	}

	/**
	 * Null or empty pages are ignored. count is stored only while totalCount is not yet positive,
	 * so later pages cannot change the total.
	 */
	public final void appendItems(List items, int count) {
		if ((items != null) && (items.size() > 0)) {
			if (this.totalCount <= 0) {
				this.totalCount = count;
			}

			boolean bAppendOK = this.items.addAll(items);
			if (bAppendOK) {
				notifyDataSetChanged();
			}
		}
	}

	public final void releaseImages() {
		if (this.imageLoader != null) {
			this.imageLoader.getImageDisplayer().clearCache();
		}
	}

	public final void cancelLoading() {
		this.dataLoader.flush();
		this.requestedOffset = -1;
	}

	@Override
	public final int getCount() {
		return this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Type 0 (load-more) is returned only for the last row, while fewer rows than totalCount are
	 * loaded and a network is present; with no network it shows a toast and returns 1. For
	 * example, with total 25 and 20 loaded, position 19 is type 0.
	 */
	@Override
	public final int getItemViewType(int position) {
		int j;
		if (position == getCount() - 1) {
			if (getCount() >= this.totalCount) {
				j = 0;
			} else {
				j = 1;
			}
			if (j != 0) {
				if (MeshowUtil.getNetworkType(this.context) == 0) {
					MeshowUtil.showToastRes(this.context, R.string.kk_error_no_network);
				} else {
					return 0;
				}
			}
		}
		return 1;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		MatchItemViewHolder holder;
		int i = getItemViewType(position);
		if (convertView == null) {
			holder = new MatchItemViewHolder(this, (byte) 0);
			switch (i) {
			case 0:
				convertView = LayoutInflater.from(this.context).inflate(R.layout.kk_room_list_loadmore, null);
				holder.loadMoreView = convertView;
				break;
			case 1:
				convertView = LayoutInflater.from(this.context).inflate(R.layout.kk_match_item, null);

				holder.bannerImage = (ImageView) convertView.findViewById(R.id.match_banner);
				holder.statusText = (TextView) convertView.findViewById(R.id.match_status);
				holder.matchAllView = convertView.findViewById(R.id.match_all);

				break;
			default:
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (MatchItemViewHolder) convertView.getTag();
		}

		if (i == 0) {
			holder.loadMoreView.setVisibility(View.VISIBLE);
			// Kept so that clearLoadMore can hide this row when loading fails.
			this.loadMoreView = holder.loadMoreView;
			ServerTask task;
			// A second render at the same list size sends nothing, because that page has already
			// been requested.
			if (this.requestedOffset == getCount()) {
				return convertView;
			}
			this.requestedOffset = getCount();
			// Asks for at most 10 matches, starting at the current size: total 25 with 20 loaded
			// requests offset 20, count 5, while a total of 40 requests 10.
			if (totalCount - getCount() < 10) {
				task = HttpManager.getInstance().buildQuantityRequest(getCount(), totalCount - getCount());
				if (task != null) {
					this.dataLoader.enqueue(task);
				}
			} else {
				task = HttpManager.getInstance().buildQuantityRequest(getCount(), 10);
				if (task != null) {
					this.dataLoader.enqueue(task);
				}
			}
		} else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.bannerImage
					.getLayoutParams();
			layoutParams.height = this.itemHeight;
			layoutParams.width = this.itemWidth;
			holder.bannerImage.setLayoutParams(layoutParams);
			MatchItem match = (MatchItem) this.items.get(position);
			final long matchId = match.getMatchId();
			final int signUpStatus = match.getSignUpStatus();
			// A fresh listener is set on every bind because a recycled row can show a different
			// match.
			holder.matchAllView.setOnClickListener(new MatchItemClickListener(this, matchId, signUpStatus));
			this.imageLoader.loadImage(match.getBannerUrl(), holder.bannerImage);
			// Statuses 0 and 1 use black text and 2 uses gray; for status 1 the text depends on
			// whether signUpStatus is 0.
			switch (match.getStatus()) {
			case 0:
				holder.statusText.setTextColor(context.getResources().getColor(
						R.color.kk_text_black));
				holder.statusText.setText(R.string.match_no_start_apply);
				break;
			case 2:
				holder.statusText.setTextColor(context.getResources().getColor(
						R.color.kk_text_disable_gray));
				holder.statusText.setText(R.string.match_stop_no_apply);
				break;
			case 1:
				holder.statusText.setTextColor(context.getResources().getColor(
						R.color.kk_text_black));
				if (match.getSignUpStatus() == 0)
					holder.statusText.setText(R.string.match_start_no_apply);
				else
				{
					 holder.statusText.setText(R.string.match_start_apply);
				}
				break;
			}
		}
		return convertView;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	private final int zeroValue = 0;
	private final int oneValue = 1;

	private final int loadMoreType = 0;
	private final int itemType = 1;
	private final int headerType = 2;

	private final int indexStart = 0;
	private final int indexEnd = 1;
}
