/*
 * Feeds a list of family cards followed, while more pages remain, by two extra rows: a progress
 * row at index items.size() and a text row after it. Binding either extra row is what asks
 * HttpManager for the next page, queuing the task in pageLoader; results are expected back through
 * appendList or setLoadError. The shared flags loadingMore and loadFailed stop a second page
 * request while one is pending and choose what the extra rows show.
 */
package com.galmeto.meshow.family;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.model.FamilyInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * 家族列表数据适配器
 * */
public class FamilyListAdapter extends BaseAdapter {
	
	private final int TYPE_ITEM = 0;
	
	private final int TYPE_LOAD_MORE_PROGRESS = 1;
	
	private final int TYPE_LOAD_MORE_TEXT = 2;

	private final int	CACHE_WIDTH		= 300;
	private final int	CACHE_HEIGHT	= 200;

	/**
	 * 构造
	 */
	public FamilyListAdapter(Context context) {
		this.context = context;

		this.pictureLoader = new ImageCacheConfig("picture");
		this.pictureLoader.cacheDir = ImageCacheFactory.getCacheDir(context);
		this.imageLoader = new ImageLoader(this.context, CACHE_WIDTH, CACHE_HEIGHT);
		this.imageLoader.setLoadingImage(R.drawable.kk_family_bill_bg);
		this.imageLoader.setImageDisplayer(new ImageDisplayer(this.context, this.pictureLoader));

		this.items = new ArrayList<FamilyInfo>();

		screenInfo = new DeviceInfo(context);
		// 两列卡片，扣除 35dp 边距后平分屏幕宽度
		cardWidth = (int) ((Integer.valueOf(screenInfo.screenWidth) - 35.0F * AppPaths.displayDensity) / 2.0F);
		// Height keeps a 3:2 ratio rounded up: 487 * 2 / 3 = 324.67 becomes 325.
		cardHeight = (int) Math.ceil(cardWidth * 2.0 / 3.0);
	}
	
	public static void noOp() {}

	/**
	 * 设置加载出错
	 */
	public final void setLoadError() {
		// Afterwards the progress row hides its bar and sends nothing, while the text row shows
		// the failure text and clears loadFailed so a later bind retries.
		this.loadingMore = false;
		this.loadFailed = true;
		notifyDataSetChanged();
	}

	/**
	 * 追加项目列表
	 * 
	 * @param items 新项目
	 * @param total 总数
	 */
	public final void appendList(ArrayList items, int total) {

		// An empty page while a request is pending drops the two trailing rows from the count; a
		// null list, or an empty one with nothing pending, changes nothing.
		if (items != null && items.size() == 0 && this.loadingMore) {
			this.itemCount = this.itemCount - 2;
			this.loadingMore = false;
			notifyDataSetChanged();
		} else if (items != null && !this.items.containsAll(items)) {
			Logger.info(TAG, "appendList->" + items.size());

			this.items.addAll(items);
			// Once the loaded count reaches total the extra rows go away. Example: 20 loaded of 50
			// gives itemCount 22, with the progress row at 20 and the text row at 21.
			if (this.items.size() >= total) {
				this.itemCount = this.items.size();
			} else {
				this.itemCount = this.items.size() + 2;
			}
			this.loadingMore = false;
			notifyDataSetChanged();
		}
	}

	/**
	 * @return loading more or not
	 */
	public final boolean isLoadingMore() {
		return this.loadingMore;
	}

	/**
	 * 刷新列表
	 */
	public final void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * 释放资源
	 */
	public final void release() {
		// After release no row may be bound: context, items and imageLoader are null, while
		// itemCount 0 makes getCount report an empty list.
		this.context = null;
		
		this.itemCount = 0;

		this.imageLoader.getImageDisplayer().clearCache();
		this.imageLoader = null;

		if (this.items != null) {
			items.clear();
		}
		this.items = null;

		this.pageLoader.flush();
	}

	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return itemCount;
	}
	

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(final int position) {
		// Returns the position itself, boxed, not a FamilyInfo; card data is read from items
		// directly.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// Index items.size() is the progress row, anything past it the text row, and every lower
		// index a family card.
		return (position == items.size() ? TYPE_LOAD_MORE_PROGRESS : (position >= items.size() ? TYPE_LOAD_MORE_TEXT
				: TYPE_ITEM));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FamilyItemHolder holder = null;
		LoadMoreProgressHolder moreProgressHolder = null;
		LoadMoreTextHolder moreTextHolder = null;
		int itemViewType = getItemViewType(position);
		if (convertView == null) {
			if (itemViewType == TYPE_ITEM) {
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_family_list_item, null);
	
				holder = new FamilyItemHolder(this, (byte) 0);
				holder.clickArea = convertView.findViewById(R.id.click_area);
				holder.actorNumText = (TextView) convertView.findViewById(R.id.actor_num_text);
				holder.familyNameText = (TextView) convertView.findViewById(R.id.family_name);
				holder.leaderText = (TextView) convertView.findViewById(R.id.leader_text);
				holder.memberNumText = (TextView) convertView.findViewById(R.id.member_num_text);
				holder.posterImage = (ImageView) convertView.findViewById(R.id.poster_image);
				
				convertView.setTag(holder);
				// The tag is rewritten on each bind, recycled or not, because the click listener
				// looks the card up by this tag.
				holder.clickArea.setTag(R.string.kk_family_idx_tag, position);
				// The listener is attached once per inflated view, so its stored position is the
				// one at inflation; it uses that only to ignore clicks past the cards.
				holder.clickArea.setOnClickListener(new FamilyItemClickListener(this, position));
			} else if (itemViewType == TYPE_LOAD_MORE_PROGRESS) {
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_family_item_loadmore_progress, null);
				moreProgressHolder = new LoadMoreProgressHolder(this, (byte) 0);
				moreProgressHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
				convertView.setTag(moreProgressHolder);
			} else if (itemViewType == TYPE_LOAD_MORE_TEXT) {
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_family_item_loadmore_text, null);
				moreTextHolder = new LoadMoreTextHolder(this, (byte) 0);
				moreTextHolder.infoText = (TextView) convertView.findViewById(R.id.loading_more_info);
				convertView.setTag(moreTextHolder);
			}
		} else {
			if (itemViewType == TYPE_ITEM) {
				holder = (FamilyItemHolder) convertView.getTag();				
				holder.clickArea.setTag(R.string.kk_family_idx_tag, position);
			} else if (itemViewType == TYPE_LOAD_MORE_PROGRESS) {
				moreProgressHolder = (LoadMoreProgressHolder) convertView.getTag();
			} else {
				moreTextHolder = (LoadMoreTextHolder) convertView.getTag();
			}
			
		}
		// Binding this row triggers the next page unless a request is pending or the last one
		// failed.
		if (itemViewType == TYPE_LOAD_MORE_PROGRESS) {
			Logger.info(TAG, "loading more item->" + position);
			if (this.loadFailed) {
				moreProgressHolder.progressBar.setVisibility(View.GONE);
			} else {
				moreProgressHolder.progressBar.setVisibility(View.VISIBLE);
				if (!this.loadingMore) {
					this.loadingMore = true;
					// 请求下一页
					ServerTask task = HttpManager.getInstance().newDynamicListRequest(this.items.size());
					if (task != null) {
						this.pageLoader.enqueue(task);
					}
				}
			}
		} else if (itemViewType == TYPE_LOAD_MORE_TEXT) {
			Logger.info(TAG, "loading more item->" + position);
			if (this.loadFailed) {
				this.loadFailed = false;
				moreTextHolder.infoText.setVisibility(View.VISIBLE);
				moreTextHolder.infoText.setText(R.string.kk_load_failed);
			} else {
				moreTextHolder.infoText.setVisibility(View.VISIBLE);
				moreTextHolder.infoText.setText(R.string.kk_loading);
				// The text row also requests the next page and sets loadingMore, which stops the
				// progress row from sending another request.
				if (!this.loadingMore) {
					this.loadingMore = true;
					ServerTask task = HttpManager.getInstance().newDynamicListRequest(this.items.size());
					if (task != null) {
						this.pageLoader.enqueue(task);
					}
				}
			}
		} else {
			FamilyInfo item = (FamilyInfo) this.items.get(position);
			
			holder.leaderText.setText(Html.fromHtml(this.context.getString(R.string.kk_family_shaikh_pre, item.getLeaderName())));
			holder.actorNumText.setText(Html.fromHtml(this.context.getString(R.string.kk_family_actor_number, item.getActorCount())));
			holder.memberNumText.setText(Html.fromHtml(this.context.getString(R.string.kk_family_member_number,
					item.getMemberCount())));
			holder.familyNameText.setText(item.getName());
			
			Logger.debug(TAG, ">>>>>>>>>>>>>>>>>>width = " + screenInfo.screenWidth + ", height = " + screenInfo.screenHeight);

			this.layoutParams = holder.posterImage.getLayoutParams();
			this.layoutParams.width = cardWidth;
			this.layoutParams.height = cardHeight;
			holder.posterImage.setLayoutParams(this.layoutParams);
		
			// An empty or null URL shows the bundled placeholder; otherwise ImageLoader fetches
			// the poster, with that same drawable set as its loading image.
			if (TextUtils.isEmpty(item.getPosterUrl())) {
				holder.posterImage.setVisibility(View.VISIBLE);
				holder.posterImage.setImageResource(R.drawable.kk_family_bill_bg);
			} else {
				holder.posterImage.setVisibility(View.VISIBLE);
				this.imageLoader.loadImage(item.getPosterUrl(), holder.posterImage);
			}

		}
		return convertView;
	}


	/**
	 * loadingMore is true from a page request until appendList or setLoadError reports back;
	 * loadFailed lasts until the text row shows the failure.
	 */
	private boolean				loadingMore	= false;
	private boolean				loadFailed	= false;

	private StatsBuffer			pageLoader	= new StatsBuffer();

	private ImageCacheConfig	pictureLoader;
	private ImageLoader		imageLoader;

	ArrayList items;
	Context	context;
	static final String			TAG	= FamilyListAdapter.class.getSimpleName();
	private DeviceInfo screenInfo;
	
	private int cardWidth;
	private int cardHeight;
	/**
	 * Rows reported to the list: the card count, plus two while more pages remain; set only by
	 * appendList and release.
	 */
	private int itemCount;
	private ViewGroup.LayoutParams layoutParams;
	
}
