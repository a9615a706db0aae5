/*
 * List adapter for news and notification rows, kept in items, with an optional trailing load-more
 * row. appendNews adds a page and sets itemCount, which getCount reports. When a page of 20 or
 * more arrives with showLoadMore, itemCount is one above the item count and the last position
 * becomes the load-more row. Drawing that row sets isLoadingMore and sends message 12 or 13 to the
 * handler for the next page, and appendNews or markLoadFailed later clears the flag. Images load
 * at a banner size derived from the screen width.
 */
package com.galmeto.meshow.news;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.ActivityItem;
import com.galmeto.meshow.model.NewsItem;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

	private final String logTag = NewsAdapter.class.getSimpleName();

	private Context context;
	private ListView listView;
	/**
	 * Loaded NewsItem objects in display order; getView casts each element to NewsItem.
	 */
	private ArrayList items;

	/**
	 * When set, the next non-empty appendNews replaces the list instead of adding to it.
	 */
	private boolean isRefresh;
	/**
	 * Set when the load-more row asks for a page, so redraws of that row send no second request
	 * until appendNews or markLoadFailed clears it.
	 */
	private boolean isLoadingMore;
	/**
	 * Makes the next draw of the load-more row show the failure text once; that draw resets the
	 * flag.
	 */
	private boolean isLoadingMoreFailed;

	private View.OnLongClickListener textLongClickListener;
	/**
	 * Row count reported by getCount: the item count after the last appendNews, plus one when a
	 * load-more row is shown. removeItem and clear keep it in step with items.
	 */
	private int itemCount;
	/**
	 * Page kind passed in by the caller; getView checks 40, 50 and 60 to choose the click wiring
	 * and the view-more marker.
	 */
	private int pageType = -1;
	private int itemWidth = 0;
	private int itemHeight = 0;

	/** News Item Click Listener */
	private View.OnClickListener itemClickListener;
	/** News Item Long Click Listener */
	private View.OnLongClickListener itemLongClickListener;

	private ImageCacheConfig picCache;
	private ImageLoader imageLoader;
	
	private Handler handler;
	/**
	 * Both are copied from the last non-empty appendNews: whether a load-more row may follow a
	 * full page, and which message, 12 or 13, requests the next page.
	 */
	private boolean showLoadMore;
	private int listType;
	
	/**
	 * Values returned by getItemViewType, matching the two types that getViewTypeCount reports.
	 */
	private final int TYPE_NEWS = 0;
	private final int TYPE_LOAD_MORE = 1;

	public static void init() {
	}

	public NewsAdapter(Context context , int pageType,ListView list, Handler handler) {
		super();
		this.context = context;
		this.pageType = pageType;
		this.listView = list;


		// When both a list and a context are given, the ListView gets transparent 11 dp dividers
		// and 11 dp of top padding.
		if (null != listView && context !=null) {
			listView.setDivider(new ColorDrawable(context.getResources().getColor(
					R.color.transparent)));
			listView.setDividerHeight(MeshowUtil.dp2px(context, 11));
			listView.setPadding(0, MeshowUtil.dp2px(context, 11), 0, 0);
		}
		this.handler = handler;

		// initialize the Image loader
		itemWidth = (int) (AppPaths.screenShortSide - 20 * AppPaths.displayDensity);

		// The banner height is 230/600 of the width, and the width is the short screen side less
		// 20 dp. For example, a width of 1000 px gives 1000*230/600 = 383 px after integer
		// division.
		itemHeight = (itemWidth * 230) / 600;

		picCache = new ImageCacheConfig(
				"picture");
		picCache.cacheDir = ImageCacheFactory.getCacheDir(this.context);
		imageLoader = new ImageLoader(this.context,
				itemWidth, itemHeight);
		imageLoader.setLoadingImage(R.drawable.kk_match_default_bg);
		imageLoader.setImageDisplayer(new ImageDisplayer(this.context, picCache));

		items = new ArrayList();
	}

	/**
	 * set data to null
	 */
	public final void clear() {
		// No notifyDataSetChanged here, so the list shows the change only after refresh or another
		// notify.
		items.clear();
		itemCount = 0;
	}

	/**
	 * remove item from news list
	 * @param itemIndex
	 */
	public final void removeItem(int itemIndex) {
		// itemIndex indexes items, so an index outside 0 to size-1 throws from ArrayList.remove.
		// itemCount drops by one, which keeps a trailing load-more row in last place.
		items.remove(itemIndex);
		itemCount--;
		notifyDataSetChanged();
	}

	/**
	 * News Item Click Listener
	 * @param itemClickListener
	 */
	public final void setOnItemClickListener(
			View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Long Click Listener
	 * @param itemLongClickListener
	 */
	public final void setOnItemLongClickListener(
			View.OnLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	/**
	 * set news data to Adapter 
	 * @param updateRooms
	 * @param listType
	 * @param showLoadMore
	 */
	public final void appendNews(ArrayList updateRooms,int listType , boolean showLoadMore) {
		// A null or empty page only clears the loading and refresh flags. It leaves items,
		// itemCount and the load-more settings untouched and does not redraw.
		if (updateRooms == null || updateRooms.size() == 0) {
			isLoadingMore = false;
			isRefresh = false;
			return;
		}

		this.showLoadMore = showLoadMore;
		this.listType = listType;
		isLoadingMore = false;
		isLoadingMoreFailed = false;
		if (isRefresh) {
			items.clear();
		}
		int prevCount = items.size();
		int addCount = updateRooms.size();
		Logger.verbose(logTag, "appendRooms->" + prevCount + " + " + addCount);
		items.addAll(updateRooms);
		int count = items.size();
		// A page of 20 or more counts as full. For example, 20 new items on top of 20 give
		// itemCount 41 with showLoadMore, while a page of 5 on top of 20 gives 25 and no load-more
		// row.
		if (addCount >= 20) {
			itemCount = count;
			if (showLoadMore)
				itemCount += 1;
		} else if (addCount != 0) {
			itemCount = count;
		} else {
			Logger.error(logTag, "get news data size 0");
		}
		Logger.verbose(logTag, "count = " + itemCount);
		notifyDataSetChanged();
	}

	/**
	 * current adapter containse data item 
	 * @return
	 */
	public final NewsItem getNewsItem(int index) {
		// Returns null for any index outside items, including the load-more row's position.
		if(index < items.size() && index >= 0){
			return ((NewsItem) items.get(index));
		}else{
			return null;
		}
	}

	public final void setOnTextLongClickListener(View.OnLongClickListener listener) {
		textLongClickListener = listener;
	}

	public final boolean isLoadingMore() {
		return isLoadingMore;
	}

	/**
	 * Redraws so the load-more row shows the failure text instead of the spinner; the draw after
	 * that sends a new request.
	 */
	public final void markLoadFailed() {
		isLoadingMore = false;
		isLoadingMoreFailed = true;
		notifyDataSetChanged();
	}

	public final int getNewsCount() {
		return items.size();
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Meant as the last call: it clears the image cache, drops the loader and context, detaches
	 * from the ListView and empties the items.
	 */
	public final void release() {
		imageLoader.getImageDisplayer().clearCache();
		imageLoader = null;
		context = null;
		listView.setAdapter(null);
		itemCount = 0;
		items.clear();
	}

	@Override
	public int getCount() {
		// Returns itemCount rather than items.size(), so the load-more row is counted as a row.
		return itemCount;
	}

	@Override
	public Object getItem(int position) {
		// Rows take their data from items by position in getView, so these return fixed values.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = 0;
		// The last position is the load-more row only while showLoadMore is set and itemCount
		// exceeds items.size(). For example, 20 items with itemCount 21 make position 20
		// TYPE_LOAD_MORE and every other position TYPE_NEWS.
		if (showLoadMore && itemCount > items.size()) {
			viewType = position == itemCount - 1 ? TYPE_LOAD_MORE : TYPE_NEWS;

			Logger.verbose(logTag, "getItemViewType_" + position + " = " + viewType);
		}
		return viewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder = null;
		int viewType = getItemViewType(position);
		// A recycled view reuses the holder set on it at inflation, and the ListView returns only
		// views of the same type because two types are declared.
		if (convertView == null) {
			holder = new ItemHolder(this);

			switch (viewType) {
			case TYPE_NEWS:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.kk_news_notify_item, null);
				holder.rootView = convertView.findViewById(R.id.root_view);
				holder.viewMore = convertView.findViewById(R.id.news_viewmore);
				holder.title = (TextView) convertView
						.findViewById(R.id.news_title);
				holder.readFlag = (ImageView) convertView
						.findViewById(R.id.news_readflag);
				holder.time = (TextView) convertView
						.findViewById(R.id.news_time);
				holder.image = (ImageView) convertView
						.findViewById(R.id.news_image);
				holder.message = (TextView) convertView
						.findViewById(R.id.news_message);
				break;
			case TYPE_LOAD_MORE:
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
				holder.progress = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
				holder.info = (TextView) convertView.findViewById(R.id.loading_more_info);
				break;	
			}
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		if (viewType == TYPE_LOAD_MORE) {
			Logger.verbose(logTag, "mIsLoadingMore = " + isLoadingMore + " , mIsLoadingMoreFailed = " + isLoadingMoreFailed);
			// A draw while a request is pending changes nothing, so scrolling past the row does
			// not ask for the same page twice.
			if(!isLoadingMore){
				if (isLoadingMoreFailed) {
					holder.progress.setVisibility(View.GONE);
					holder.info.setVisibility(View.VISIBLE);
					holder.info.setText(R.string.kk_load_failed);
					isLoadingMoreFailed = false;
				} else {
					// The request is marked pending before the message is sent; the reply clears
					// the flag through appendNews or markLoadFailed.
					isLoadingMore = true;
					holder.progress.setVisibility(View.VISIBLE);
					holder.info.setVisibility(View.VISIBLE);
					holder.info.setText(R.string.kk_loading);
					int start = items.size();

					// ask the handler to load the next page of this list type
					if (showLoadMore){
						// Only list types 12 and 13 map to a next-page message; for any other type
						// the row shows loading and sends nothing.
						switch (listType) {
						case 12:
							handler.sendMessage(handler.obtainMessage(12));
							break;
						case 13:
							handler.sendMessage(handler.obtainMessage(13));
							break;
						}
					}
				}
			}
		} else {
			// News rows index items directly, because the load-more position has its own type and
			// never reaches this branch.
			NewsItem msgnode = (NewsItem) items.get(position);

			if (msgnode != null) {
				Logger.verbose(logTag, "msgnode = " + msgnode);

				holder.viewMore.setVisibility(View.VISIBLE);
				// Row click and long-click listeners read these item and position tags back.
				holder.viewMore.setTag(R.string.kk_news_idx_tag, msgnode);
				holder.rootView.setTag(R.string.kk_news_idx_tag, msgnode);
				holder.rootView.setTag(R.string.kk_news_position_tag,
						Integer.valueOf(position));

				holder.title.setText(msgnode.getTitle());

				// A read state of 1 hides the unread marker; any other value shows it.
				if (msgnode.getReadState() == 1) {
					holder.readFlag.setVisibility(View.INVISIBLE);
				} else {
					holder.readFlag.setVisibility(View.VISIBLE);
				}

				holder.time.setText(MeshowUtil.formatDateRelative(context, msgnode
						.getTime()));
				if (msgnode.getImageUrl() != null) {
					String image_url = msgnode.getImageUrl();
					holder.image.setVisibility(View.VISIBLE);
					imageLoader.loadImage(image_url, holder.image);
					
					// The image's layout params are cast to LinearLayout params and resized to the
					// banner size on every bind.
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)holder.image.getLayoutParams();
					param.height = itemHeight;
					param.width = itemWidth;
					holder.image.setLayoutParams(param);
				} else {
					holder.image.setVisibility(View.GONE);
				}
				if (msgnode.getMessage() != null) {
					holder.message.setText(msgnode.getMessage());
					// From API 11 the message text is selectable in place. On older versions the
					// text is stored as the view's tag, and the caller's long-click listener
					// handles it.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						holder.message
								.setTransformationMethod(HideReturnsTransformationMethod
										.getInstance());
						holder.message.setTextIsSelectable(true);
					} else {
						holder.message
								.setTag(holder.message.getText());
						holder.message
								.setOnLongClickListener(textLongClickListener);
					}
				} else {
					holder.message.setText("");
				}

				// On page type 60 only ActivityItem rows get the click listener, while other page
				// types get it on every row. The long-click listener is wired on every page type
				// except 40 and 60.
				if (holder.rootView != null) {
					if(pageType == 60 && msgnode instanceof ActivityItem)
					holder.rootView
							.setOnClickListener(itemClickListener);
					if (pageType != 60)
						holder.rootView.setOnClickListener(itemClickListener);
					if (pageType != 40
							&& pageType != 60)
						holder.rootView
								.setOnLongClickListener(itemLongClickListener);
				}
				
				// The view-more marker is hidden for type 60 activity rows without a link URL and
				// for every row on page type 50.
				if(pageType == 60 && msgnode instanceof ActivityItem && TextUtils.isEmpty(((ActivityItem)msgnode).getLinkUrl())){
					holder.viewMore.setVisibility(View.GONE);
				}
				
				if(pageType == 50 )
					holder.viewMore.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
