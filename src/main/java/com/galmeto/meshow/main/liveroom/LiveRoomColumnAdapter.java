/*
 * Backs a pinned-section ListView of live rooms, driven by an ordered list of ColumnItem rows.
 * Each row carries an item type that picks its layout and binding in getView. The constructor
 * seeds a timeline row, a recommend header and a recommend grid. refresh and onUserChanged enqueue
 * server requests on a StatsBuffer. Results come back through the post methods, which hand them to
 * uiHandler as messages. The append methods then rewrite columnItems, set itemCount and call
 * notifyDataSetChanged. getView reads only the rows and itemCount, so each change to the list must
 * reset itemCount before notifying.
 */
package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ActivityInfo;
import com.galmeto.meshow.model.ColumnDataSource;
import com.galmeto.meshow.model.ColumnItem;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.ActivityPreview;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.widget.CustomIndicator;
import com.galmeto.meshow.util.widget.CustomViewPager;
import com.galmeto.meshow.util.widget.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PinnedSectionAdapter so that rows of type 7, the section headers, can be pinned by
 * the list (see isPinnedViewType).
 */
public class LiveRoomColumnAdapter extends BaseAdapter implements PinnedSectionAdapter {
	private Context context;
	private ListView listView;
	private final String logTag = LiveRoomColumnAdapter.class.getSimpleName();

	/**
	 * Width-to-height ratio of room thumbnails; itemHeight is itemWidth divided by this, so a 525
	 * px wide thumbnail is 393 px high.
	 */
	private final double aspectRatio = 4d / 3d;
	/**
	 * Row type codes, matching the literals getView switches on: 0 ad pager, 1 timeline, 2
	 * six-room recommend grid, 3 normal pair, 4 card pair, 5 single banner, 6 popular pair, 7
	 * section header, 8 "more" footer. getView and the append methods compare against the literal
	 * numbers, so these names and those literals must be kept in step by hand.
	 */
	private final int typeTimeline = 1,
			typeRecommend = 2,
			typeNormal = 3,
			typeCard = 4,
			typeBanner = 5,
			typePop = 6,
			typeSection = 7,
			typeMore = 8;

	/**
	 * Row count that getCount reports. It is cached, not read from columnItems, so every method
	 * that adds or removes rows reassigns it from columnItems.size() before calling
	 * notifyDataSetChanged; otherwise the ListView would ask for positions that no longer exist.
	 */
	private int itemCount;
	private boolean needRefresh;
	private boolean loaded = true;
	private boolean ready = true;

	/**
	 * Ordered rows shown by the list, each a ColumnItem. Index 0 holds the timeline row, or the ad
	 * pager once appendAdData has run. The next rows are the recommend header and grid.
	 * Composition sections follow, then the popular section at the end.
	 */
	private ArrayList columnItems;
	/**
	 * Pager page views built while inflating the ad row; cleared and refilled each time a type 0
	 * row is inflated.
	 */
	List adViews;
	/**
	 * Outgoing request buffer; every server request the adapter makes is enqueued here and not run
	 * inline.
	 */
	private StatsBuffer dataSink;

	private ImageCacheConfig pictureCache;
	private ImageLoader pictureLoader;
	/**
	 * Number of ad pages after padding short lists up to at least three; drives the indicator
	 * count and the pager start index.
	 */
	int adCount = 0;
	/**
	 * Thumbnail size for normal and recommend tiles, computed once from screen metrics in the
	 * constructor.
	 */
	private int itemWidth, itemHeight;
	private boolean adEnabled = true;
	/**
	 * Last user id seen by onUserChanged. It starts at 0, so the first call reloads only if a user
	 * is logged in (id not 0).
	 */
	private long lastUserId;
	private boolean updatesEnabled = true;
	/**
	 * Set once appendAdData inserts the ad row. It moves the composition insert index from 3 to 4,
	 * past the extra row.
	 */
	private boolean hasAdData;
	/**
	 * Second cache and loader, used for ad pager images and single banners. Unlike pictureLoader,
	 * no loading placeholder image is set on it.
	 */
	private ImageCacheConfig secondPictureCache;
	private ImageLoader secondPictureLoader;

	/**
	 * Seeds three fixed rows: a timeline row at 0, a recommend section header for column 16 at 1,
	 * and a recommend grid for column 16 at 2. appendColumnComposition relies on this layout when
	 * it starts inserting at index 3.
	 */
	public LiveRoomColumnAdapter(Context context, ListView listView) {
		this.context = context;
		this.listView = listView;
		this.dataSink = new StatsBuffer();
		this.adViews = new ArrayList();
		this.columnItems = new ArrayList();
		ColumnItem columnItem = new ColumnItem();
		columnItem.setItemType(1);
		columnItems.add(columnItem);
		ColumnItem outKindColumn = new ColumnItem();
		outKindColumn.setColumnId(16);
		outKindColumn.setItemType(7);
		outKindColumn.setTitle(this.context.getString(R.string.column_recommend));
		columnItems.add(outKindColumn);
		columnItem = new ColumnItem();
		columnItem.setColumnId(16);
		columnItem.setItemType(2);
		columnItems.add(columnItem);

		itemCount = columnItems.size();
		// Half the screen's short side less 1 dp of gutter, minus 4 dp of padding. Example: short
		// side 1080 px at density 3 gives (1080 - 6) / 2 - 12 = 525 px, and itemHeight = 525 /
		// (4/3) = 393 px.
		itemWidth = (int) ((AppPaths.screenShortSide - AppPaths.displayDensity * 2.0F) / 2.0F - 4.0F * AppPaths.displayDensity);
		itemHeight = (int) (itemWidth / aspectRatio);
		pictureCache = new ImageCacheConfig("picture");
		pictureCache.cacheDir = ImageCacheFactory.getCacheDir(this.context);
		// The two zero arguments are passed through to ImageLoader unchanged. Each image shows
		// kk_live_room_bg_3 until it has loaded.
		pictureLoader = new ImageLoader(this.context, 0, 0);
		pictureLoader.setImageDisplayer(new ImageDisplayer(this.context, pictureCache));
		pictureLoader.getImageDisplayer().initCache();
		pictureLoader.setLoadingImage(R.drawable.kk_live_room_bg_3);
		secondPictureCache = new ImageCacheConfig("picture");
		secondPictureCache.cacheDir = ImageCacheFactory.getCacheDir(this.context);
		secondPictureLoader = new ImageLoader(this.context, 0, 0);
		secondPictureLoader.setImageDisplayer(new ImageDisplayer(this.context, pictureCache));
		secondPictureLoader.getImageDisplayer().initCache();
	}

	@Override
	public int getCount() {
		// Reports the cached itemCount, not columnItems.size(); the two match only after an append
		// method has reassigned itemCount.
		return columnItems == null ? 0 : itemCount;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed through getItem or getItemId. Click handlers get their data from
		// view tags (room_node_tag, room_acty_tag and the plain tag) set in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	public final void disableUpdates() {
		this.updatesEnabled = false;
	}

	/**
	 * Enqueues a request for one column's rooms, always from start 0, with pageCount rooms.
	 * Nothing is sent when getNetworkType reports 0 or less, or when HttpManager returns no task.
	 * The reply does not come back through this method.
	 */
	private void loadColumnData(int id, int pageCount, ColumnDataSource status) {
		Logger.info(logTag, "getColumnData id = "
				+ id + ", start = "
				+ 0 + ", offset = " + pageCount);
		if (MeshowUtil.getNetworkType(context) > 0) {
			ServerTask newColumnRequest = HttpManager.getInstance().newStreamRequest(id,
					0, pageCount, true, status);
			if (newColumnRequest != null) {
				dataSink.enqueue(newColumnRequest);
			}
		}
	}

	/**
	 * Casts the existing layout params to RelativeLayout.LayoutParams, so the view's parent must
	 * be a RelativeLayout and the view must already have params; otherwise the cast or the field
	 * writes throw.
	 */
	private static void setViewSize(View view, int width, int height) {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		layoutParams.height = (height);
		layoutParams.width = (width);
		view.setLayoutParams(layoutParams);
	}

	/**
	 * Fills one room tile. A null room hides the type badge, name, viewer count, level icon, play
	 * icon and mask. A non-null room shows them and picks the badge and play icon from the room's
	 * fields, then starts loading the thumbnail. The level view is hidden for null rooms but never
	 * written for non-null ones.
	 */
	private void appendRoomData(RoomInfo roomInfo, ImageView imgType, ImageView imgThumb, ImageView imgLevel,
			TextView txtName, ImageView imgPlay, ImageView imgMask, TextView viewerCount) {
		Logger.info(logTag, "setRoomData->" + roomInfo);
		if (roomInfo == null) {
			imgType.setVisibility(View.INVISIBLE);
			txtName.setVisibility(View.INVISIBLE);
			viewerCount.setVisibility(View.INVISIBLE);
			imgLevel.setVisibility(View.INVISIBLE);
			imgPlay.setVisibility(View.INVISIBLE);
			imgMask.setVisibility(View.INVISIBLE);
		} else {
			// Only room tags 9, 6 and 3 get a badge. Any other tag sets the badge to GONE, so it
			// takes no space in the tile.
			switch (roomInfo.getRoomTag()) {
			case 9:
				imgType.setVisibility(View.VISIBLE);
				imgType.setImageResource(R.drawable.kk_room_home_hd_label);
				break;
			case 6:
				imgType.setVisibility(View.VISIBLE);
				imgType.setImageResource(R.drawable.kk_room_week_star);
				break;
			case 3:
				imgType.setVisibility(View.VISIBLE);
				imgType.setImageResource(R.drawable.kk_new_beauty);
				break;
			default:
				imgType.setVisibility(View.GONE);
				break;
			}
			txtName.setText(roomInfo.getRoomName());
			viewerCount.setText(roomInfo.getMemberCount() + "");
			imgPlay.setImageResource(R.drawable.kk_room_play_on);
			imgPlay.setVisibility(View.VISIBLE);
			viewerCount.setVisibility(View.VISIBLE);
			imgMask.setVisibility(View.VISIBLE);
			// Live state 0 hides the viewer count that was just made visible and shows the
			// not-playing icon. States 1 and 2 get their own icons, and every other value falls
			// back to the multiple-play icon.
			if (roomInfo.getLiveState() == 0) {
				viewerCount.setVisibility(View.INVISIBLE);
				imgPlay.setImageResource(R.drawable.kk_room_not_play);
			} else if (roomInfo.getLiveState() == 1) {
				imgPlay.setImageResource(R.drawable.kk_room_play_on);
			} else if (roomInfo.getLiveState() == 2) {
				imgPlay.setImageResource(R.drawable.kk_phone_play_on);
			} else {
				imgPlay.setImageResource(R.drawable.kk_room_motiple_play_on);
			}
			pictureLoader.loadImage(roomInfo.getThumbUrl(), imgThumb);
		}
	}

	/**
	 * Fills one timeline slot. A null title leaves whatever text the recycled view already showed.
	 * Only states 0 and 1 change the spot and colours; any other state keeps the previous styling.
	 */
	private void bindTimelineItem(ActivityPreview item, TextView titleView, TextView timeView, ImageView spotView) {
		if (item.getTitle() != null) {
			titleView.setText(item.getTitle());
		}
		Logger.info(logTag, "");
		timeView.setText(MeshowUtil.formatTimeDistance(context, item.getStartTime()));
		if (item.getState() == 0) {
			spotView.setBackgroundResource(R.drawable.kk_home_timeline_spot);
			titleView.setTextColor(context.getResources().getColor(R.color.kk_room_text_gray));
			timeView.setTextColor(context.getResources().getColor(R.color.kk_text_gray));
		} else if (item.getState() == 1) {
			spotView.setBackgroundResource(R.drawable.kk_home_timeline_spot_cur);
			titleView.setTextColor(context.getResources().getColor(R.color.kk_dynamic_font_color_title));
			timeView.setTextColor(context.getResources().getColor(R.color.kk_standard_blue));
		}
	}

	/**
	 * Codes 0 to 8 are used as view types, so this must stay at 9; getItemViewType must never
	 * return a value outside 0 to 8.
	 */
	@Override
	public int getViewTypeCount() {
		return 9;
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		// With no row list, type 0 is reported so the ListView still gets a valid type.
		if (columnItems == null) {
			Logger.error(logTag, "getItemViewType position = "
					+ position + ", mColumnList is null!!!");
			type = 0;
		} else {
			type = ((ColumnItem) columnItems.get(position)).getItemType();
		}
		return type;
	}

	/**
	 * Works in two passes. When convertView is null it inflates the layout for the row's type,
	 * caches the child views in a LiveRoomViews holder and stores the holder as the view's tag. It
	 * then binds the row's data by type. The ListView recycles a view only into a row of the same
	 * type, so the holder fields read in the second pass are the ones filled for that layout.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		Logger.info(logTag, "getView position=" + position
				+ ",itemType=" + type);
		final LiveRoomViews liveRoomViews;
		if (convertView == null) {
			liveRoomViews = new LiveRoomViews(this);
			switch (type) {
			// The ad pager is built and filled only at inflation; the binding pass has no case 0,
			// so a recycled ad row keeps the pages it was first built with.
			case 0:
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.kk_liveroom_viewpager, null);
				liveRoomViews.headerView = convertView.findViewById(R.id.ad_view);
				liveRoomViews.pagerView = (CustomViewPager) convertView.findViewById(R.id.view_flipper);
				liveRoomViews.indicator = (CustomIndicator) convertView.findViewById(R.id.indicator);

				liveRoomViews.pagerView.setOnClickListener(adClickListener);
				// adViews is shared by the whole adapter, so it is emptied before the pages for
				// this pager are added.
				adViews.clear();
				ArrayList _adList = null;
				if (null != columnItems.get(position) && null != ((ColumnItem) columnItems.get(position)).getData()
						&& ((ColumnItem) columnItems.get(position)).getData() instanceof ArrayList) {
					_adList = (ArrayList) ((ColumnItem) columnItems.get(position)).getData();
				}
				if (_adList != null) {
					// repeat entries so the looping pager always has at least three pages
					if (_adList.size() == 1) {
						_adList.add(_adList.get(0));
						_adList.add(_adList.get(0));
					} else if (_adList.size() == 2) {
						_adList.add(_adList.get(0));
						_adList.add(_adList.get(1));
					}
					// Example: two ads A and B become A, B, A, B, so adCount is 4 and the
					// indicator shows four dots.
					adCount = _adList.size();
					liveRoomViews.indicator.setCount(adCount);
					// Ad strip fills the screen's short side at a 720:190 ratio; 1080 px wide
					// gives 1080 * 190 / 720 = 285 px high.
					final int pw = AppPaths.screenShortSide, ph = pw * 190 / 720;
					setViewSize(liveRoomViews.headerView, pw, ph);
					liveRoomViews.headerView.setVisibility(View.VISIBLE);
					for (int i = 0; i < adCount; i++) {
						final ImageView adImg = new ImageView(context);
						adImg.setLayoutParams(new ViewGroup.LayoutParams(pw, ph));
						adImg.setScaleType(ImageView.ScaleType.FIT_XY);
						adImg.setBackgroundColor(context.getResources().getColor(R.color.kk_ad_bg));
						secondPictureLoader.loadImage(((ActivityInfo) _adList.get(i)).getImageUrl(), adImg);
						// The plain tag holds the link and room_acty_tag the action type;
						// adClickListener reads both from whichever view was clicked.
						adImg.setTag(((ActivityInfo) _adList.get(i)).getLink());
						adImg.setTag(R.string.room_acty_tag, ((ActivityInfo) _adList.get(i)).getActionType());
						adImg.setOnClickListener(adClickListener);
						adViews.add(adImg);
					}

					liveRoomViews.pagerView.setAdapter(new BannerPagerAdapter(this));
					if (listView != null) {
						liveRoomViews.pagerView.setNestedParent(listView);
					}
					liveRoomViews.pagerView.setTag(liveRoomViews.indicator);
					liveRoomViews.pagerView.setPageListener(new IndicatorPageListener(this));
					// Starts at page adCount * 100 (400 for four ads), a multiple of adCount with
					// many pages before it.
					liveRoomViews.pagerView.setCurrentItem(adCount * 100);
					liveRoomViews.pagerView.setPageCount(adCount);
					liveRoomViews.pagerView.startAutoScroll();
				} else {
					Logger.error(logTag, "getView ColumnItem.ITEM_TYPE_ADVIEW  mADList is null!!!");
				}
				break;
			// Normal rows (3) and popular rows (6) share one two-tile layout; each half is looked
			// up inside its own container because both halves use the same child ids.
			case 3:
			case 6:
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.kk_room_list_item_2, null);
				liveRoomViews.tipBackground = convertView.findViewById(R.id.roomitem2_1);
				liveRoomViews.scoreLabel = (TextView) liveRoomViews.tipBackground.findViewById(R.id.room_name);
				liveRoomViews.memCountLabel = (TextView) liveRoomViews.tipBackground.findViewById(R.id.room_mem_count);
				liveRoomViews.thumbView1 = (ImageView) liveRoomViews.tipBackground.findViewById(R.id.room_thumb);
				liveRoomViews.playIconView1 = (ImageView) liveRoomViews.tipBackground.findViewById(R.id.room_play_icon);
				liveRoomViews.blackBgView1 = (ImageView) liveRoomViews.tipBackground.findViewById(R.id.room_black_bg);
				liveRoomViews.levelIconView1 = (ImageView) liveRoomViews.tipBackground.findViewById(R.id.room_lv_icon);
				liveRoomViews.newBeautyView1 = (ImageView) liveRoomViews.tipBackground.findViewById(R.id.new_beauty);
				// Both thumbnails get the same LayoutParams object, so they always have the same
				// itemWidth by itemHeight size.
				ViewGroup.LayoutParams lp = liveRoomViews.thumbView1.getLayoutParams();
				lp.width = itemWidth;
				lp.height = itemHeight;
				liveRoomViews.thumbView1.setLayoutParams(lp);

				liveRoomViews.infoBackground = convertView.findViewById(R.id.roomitem2_2);
				liveRoomViews.goldLabel = (TextView) liveRoomViews.infoBackground.findViewById(R.id.room_name);
				liveRoomViews.followLabel = (TextView) liveRoomViews.infoBackground.findViewById(R.id.room_mem_count);
				liveRoomViews.playIconView2 = (ImageView) liveRoomViews.infoBackground.findViewById(R.id.room_play_icon);
				liveRoomViews.blackBgView2 = (ImageView) liveRoomViews.infoBackground.findViewById(R.id.room_black_bg);
				liveRoomViews.thumbView2 = (ImageView) liveRoomViews.infoBackground.findViewById(R.id.room_thumb);
				liveRoomViews.levelIconView2 = (ImageView) liveRoomViews.infoBackground.findViewById(R.id.room_lv_icon);
				liveRoomViews.newBeautyView2 = (ImageView) liveRoomViews.infoBackground.findViewById(R.id.new_beauty2);
				liveRoomViews.thumbView2.setLayoutParams(lp);

				// Click areas get the shared column listener; the room it should open is attached
				// later as room_node_tag during binding.
				liveRoomViews.tipBackground.findViewById(R.id.click_area).setOnClickListener(
						columnClickListener);
				liveRoomViews.infoBackground.findViewById(R.id.click_area).setOnClickListener(
						columnClickListener);
				break;
			// Card layout has distinct ids for the left and right halves, so these lookups search
			// the whole row.
			case 4:
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.kk_liveroom_card, null);
				liveRoomViews.tipBackground = convertView.findViewById(R.id.click_area1);
				liveRoomViews.thumbView1 = (ImageView) convertView.findViewById(R.id.room_thumb_left);
				liveRoomViews.scoreLabel = (TextView) convertView.findViewById(R.id.room_name_left);
				liveRoomViews.memCountLabel = (TextView) convertView.findViewById(R.id.room_mem_count_left);
				liveRoomViews.infoBackground = convertView.findViewById(R.id.click_area2);
				liveRoomViews.thumbView2 = (ImageView) convertView.findViewById(R.id.room_thumb_right);
				liveRoomViews.goldLabel = (TextView) convertView.findViewById(R.id.room_name_right);
				liveRoomViews.followLabel = (TextView) convertView.findViewById(R.id.room_mem_count_right);
				liveRoomViews.tipBackground.setOnClickListener(columnClickListener);
				liveRoomViews.infoBackground.setOnClickListener(columnClickListener);
				break;

			// Six-tile recommend grid. Each tile's children share ids (room_name, room_thumb and
			// so on), so every lookup is scoped to that tile's click_areaN container. All six
			// thumbnails share imgLp, which is sized to itemWidth by itemHeight.
			case 2:
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.kk_liveroom_recommend_six, null);

				liveRoomViews.tipBackground = convertView.findViewById(R.id.click_area1);
				liveRoomViews.scoreLabel = (TextView) liveRoomViews.tipBackground.findViewById(R.id.room_name);
				liveRoomViews.memCountLabel = (TextView) liveRoomViews.tipBackground.findViewById(R.id.room_mem_count);
				liveRoomViews.thumbView1 = (ImageView) liveRoomViews.tipBackground.findViewById(R.id.room_thumb);
				liveRoomViews.playIconView1 = (ImageView) liveRoomViews.tipBackground.findViewById(R.id.room_play_icon);
				liveRoomViews.blackBgView1 = (ImageView) liveRoomViews.tipBackground.findViewById(R.id.room_black_bg);
				liveRoomViews.levelIconView1 = (ImageView) liveRoomViews.tipBackground.findViewById(R.id.room_lv_icon);
				liveRoomViews.newBeautyView1 = (ImageView) liveRoomViews.tipBackground.findViewById(R.id.new_beauty);
				final ViewGroup.LayoutParams imgLp = liveRoomViews.thumbView1.getLayoutParams();
				imgLp.width = itemWidth;
				imgLp.height = itemHeight;
				liveRoomViews.thumbView1.setLayoutParams(imgLp);

				liveRoomViews.infoBackground = convertView.findViewById(R.id.click_area2);
				liveRoomViews.goldLabel = (TextView) liveRoomViews.infoBackground.findViewById(R.id.room_name);
				liveRoomViews.followLabel = (TextView) liveRoomViews.infoBackground.findViewById(R.id.room_mem_count);
				liveRoomViews.playIconView2 = (ImageView) liveRoomViews.infoBackground.findViewById(R.id.room_play_icon);
				liveRoomViews.blackBgView2 = (ImageView) liveRoomViews.infoBackground.findViewById(R.id.room_black_bg);
				liveRoomViews.thumbView2 = (ImageView) liveRoomViews.infoBackground.findViewById(R.id.room_thumb);
				liveRoomViews.levelIconView2 = (ImageView) liveRoomViews.infoBackground.findViewById(R.id.room_lv_icon);
				liveRoomViews.newBeautyView2 = (ImageView) liveRoomViews.infoBackground.findViewById(R.id.new_beauty);
				liveRoomViews.thumbView2.setLayoutParams(imgLp);

				liveRoomViews.rankBackground = convertView.findViewById(R.id.click_area3);
				liveRoomViews.fansLabel = (TextView) liveRoomViews.rankBackground.findViewById(R.id.room_name);
				liveRoomViews.viewerLabel = (TextView) liveRoomViews.rankBackground.findViewById(R.id.room_mem_count);
				liveRoomViews.playIconView3 = (ImageView) liveRoomViews.rankBackground.findViewById(R.id.room_play_icon);
				liveRoomViews.blackBgView3 = (ImageView) liveRoomViews.rankBackground.findViewById(R.id.room_black_bg);
				liveRoomViews.thumbView3 = (ImageView) liveRoomViews.rankBackground.findViewById(R.id.room_thumb);
				liveRoomViews.levelIconView3 = (ImageView) liveRoomViews.rankBackground.findViewById(R.id.room_lv_icon);
				liveRoomViews.newBeautyView3 = (ImageView) liveRoomViews.rankBackground.findViewById(R.id.new_beauty);
				liveRoomViews.thumbView3.setLayoutParams(imgLp);

				liveRoomViews.signView = convertView.findViewById(R.id.click_area4);
				liveRoomViews.shareLabel = (TextView) liveRoomViews.signView.findViewById(R.id.room_name);
				liveRoomViews.monthLabel = (TextView) liveRoomViews.signView.findViewById(R.id.room_mem_count);
				liveRoomViews.playIconView4 = (ImageView) liveRoomViews.signView.findViewById(R.id.room_play_icon);
				liveRoomViews.blackBgView4 = (ImageView) liveRoomViews.signView.findViewById(R.id.room_black_bg);
				liveRoomViews.thumbView4 = (ImageView) liveRoomViews.signView.findViewById(R.id.room_thumb);
				liveRoomViews.levelIconView4 = (ImageView) liveRoomViews.signView.findViewById(R.id.room_lv_icon);
				liveRoomViews.newBeautyView4 = (ImageView) liveRoomViews.signView.findViewById(R.id.new_beauty);
				liveRoomViews.thumbView4.setLayoutParams(imgLp);

				liveRoomViews.recommendView5 = convertView.findViewById(R.id.click_area5);
				liveRoomViews.hintLabel = (TextView) liveRoomViews.recommendView5.findViewById(R.id.room_name);
				liveRoomViews.totalLabel = (TextView) liveRoomViews.recommendView5.findViewById(R.id.room_mem_count);
				liveRoomViews.playIconView5 = (ImageView) liveRoomViews.recommendView5.findViewById(R.id.room_play_icon);
				liveRoomViews.blackBgView5 = (ImageView) liveRoomViews.recommendView5.findViewById(R.id.room_black_bg);
				liveRoomViews.thumbView5 = (ImageView) liveRoomViews.recommendView5.findViewById(R.id.room_thumb);
				liveRoomViews.levelIconView5 = (ImageView) liveRoomViews.recommendView5.findViewById(R.id.room_lv_icon);
				liveRoomViews.newBeautyView5 = (ImageView) liveRoomViews.recommendView5.findViewById(R.id.new_beauty);
				liveRoomViews.thumbView5.setLayoutParams(imgLp);

				liveRoomViews.rankView = convertView.findViewById(R.id.click_area6);
				liveRoomViews.timeLabel = (TextView) liveRoomViews.rankView.findViewById(R.id.room_name);
				liveRoomViews.balanceLabel = (TextView) liveRoomViews.rankView.findViewById(R.id.room_mem_count);
				liveRoomViews.playIconView6 = (ImageView) liveRoomViews.rankView.findViewById(R.id.room_play_icon);
				liveRoomViews.blackBgView6 = (ImageView) liveRoomViews.rankView.findViewById(R.id.room_black_bg);
				liveRoomViews.thumbView6 = (ImageView) liveRoomViews.rankView.findViewById(R.id.room_thumb);
				liveRoomViews.levelIconView6 = (ImageView) liveRoomViews.rankView.findViewById(R.id.room_lv_icon);
				liveRoomViews.newBeautyView6 = (ImageView) liveRoomViews.rankView.findViewById(R.id.new_beauty);
				liveRoomViews.thumbView6.setLayoutParams(imgLp);

				liveRoomViews.tipBackground.setOnClickListener(columnClickListener);
				liveRoomViews.infoBackground.setOnClickListener(columnClickListener);
				liveRoomViews.rankBackground.setOnClickListener(columnClickListener);
				liveRoomViews.signView.setOnClickListener(columnClickListener);
				liveRoomViews.recommendView5.setOnClickListener(columnClickListener);
				liveRoomViews.rankView.setOnClickListener(columnClickListener);
				break;
			// Section header; its click listener and room_node_tag are set during binding, not
			// here, because they depend on the row's column.
			case 7:
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.kk_liveroom_section, null);
				liveRoomViews.tipView = convertView.findViewById(R.id.click_area);
				liveRoomViews.closeView = (ImageView) convertView.findViewById(R.id.div);
				liveRoomViews.sectionTipView = convertView.findViewById(R.id.tip);
				liveRoomViews.sectionTitleLabel = (TextView) convertView.findViewById(R.id.title);
				liveRoomViews.sectionCountLabel = (TextView) convertView.findViewById(R.id.mem);
				liveRoomViews.dateLabel = (TextView) convertView.findViewById(R.id.text);
				liveRoomViews.moreView = convertView.findViewById(R.id.more);

				break;
			// Timeline block with three slots (timeline1 to timeline3); slots 2 and 3 also have an
			// "empty" marker that binding shows when there is no entry for them.
			case 1:
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.kk_liveroom_advance, null);
				liveRoomViews.bannerView = convertView.findViewById(R.id.advance);
				liveRoomViews.stateView = convertView.findViewById(R.id.timeline);
				liveRoomViews.emptyView = convertView.findViewById(R.id.kk_home_advance_empty);
				liveRoomViews.footerView = convertView.findViewById(R.id.padding_view);
				liveRoomViews.titleLabel = (TextView) convertView.findViewById(R.id.timeline1_title);
				liveRoomViews.subtitleLabel = (TextView) convertView.findViewById(R.id.timeline1_time);
				liveRoomViews.iconView = (ImageView) convertView.findViewById(R.id.timeline1_spot);
				liveRoomViews.cardView = convertView.findViewById(R.id.timeline2);
				liveRoomViews.priceLabel = (TextView) liveRoomViews.cardView.findViewById(R.id.timeline2_title);
				liveRoomViews.countLabel = (TextView) liveRoomViews.cardView.findViewById(R.id.timeline2_time);
				liveRoomViews.thumbView = (ImageView) liveRoomViews.cardView.findViewById(R.id.timeline2_spot);
				liveRoomViews.avatarView = (ImageView) liveRoomViews.cardView.findViewById(R.id.timeline2_empty);
				liveRoomViews.badgeView = convertView.findViewById(R.id.timeline3);
				liveRoomViews.nameLabel = (TextView) liveRoomViews.badgeView.findViewById(R.id.timeline3_title);
				liveRoomViews.levelLabel = (TextView) liveRoomViews.badgeView.findViewById(R.id.timeline3_time);
				liveRoomViews.flagView = (ImageView) liveRoomViews.badgeView.findViewById(R.id.timeline3_spot);
				liveRoomViews.tagView = (ImageView) liveRoomViews.badgeView.findViewById(R.id.timeline3_empty);

				liveRoomViews.bannerView.setOnClickListener(advanceClickListener);

				break;
			case 8:
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.kk_liveroom_click_more, null);
				liveRoomViews.moreView = convertView.findViewById(R.id.root);
				liveRoomViews.moreView.setOnClickListener(moreClickListener);
				break;
			// The single banner is filled at inflation; the binding pass refills image and tags
			// when the view is recycled. If the row holds no ActivityInfo, the view is returned
			// here, before any holder is stored as its tag.
			case 5:
				convertView = LayoutInflater.from(this.context).inflate(
						R.layout.kk_liveroom_banner, null);
				liveRoomViews.bannerImageView = (ImageView) convertView.findViewById(R.id.img);
				ActivityInfo activityInfo = null;
				if (null != columnItems.get(position) && null != ((ColumnItem) columnItems.get(position)).getData()
						&& ((ColumnItem) columnItems.get(position)).getData() instanceof ActivityInfo) {
					activityInfo = (ActivityInfo) ((ColumnItem) columnItems.get(position)).getData();
				}
				if (activityInfo == null) {
					Logger.error(logTag,
							"ActivityInfo is null!!!");
					return convertView;
				}
				// Banner spans the short side less 10 dp, at a 464:100 ratio. Example: 1080 px at
				// density 3 gives 1050 px wide and 1050 * 100 / 464 = 226 px high.
				final int pw = (int) (AppPaths.screenShortSide - 10.0F * AppPaths.displayDensity), ph = pw * 100 / 464;
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) convertView.findViewById(R.id.relate)
						.getLayoutParams();
				layoutParams.height = (ph);
				layoutParams.width = (pw);
				convertView.findViewById(R.id.relate).setLayoutParams(layoutParams);
				liveRoomViews.bannerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				liveRoomViews.bannerImageView.setBackgroundColor(context.getResources().getColor(R.color.kk_ad_bg));
				secondPictureLoader.loadImage(activityInfo.getImageUrl(), liveRoomViews.bannerImageView);
				liveRoomViews.bannerImageView.setTag(activityInfo.getLink());
				liveRoomViews.bannerImageView.setTag(R.string.room_acty_tag, activityInfo.getActionType());
				liveRoomViews.bannerImageView.setOnClickListener(adClickListener);
				break;
			default:
				break;
			}
			convertView.setTag(liveRoomViews);
		} else {
			liveRoomViews = (LiveRoomViews) convertView.getTag();
		}

		// Binding pass: fills the holder's views from the row at this position, for both new and
		// recycled views.
		switch (type) {
		case 1:
			ArrayList timeLineList = null;
			if (null != columnItems.get(position) && null != ((ColumnItem) columnItems.get(position)).getData()
					&& ((ColumnItem) columnItems.get(position)).getData() instanceof ArrayList) {
				timeLineList = (ArrayList) ((ColumnItem) columnItems.get(position)).getData();
			}
			// No timeline data hides both the timeline block and its padding, so the row takes no
			// height.
			if (timeLineList == null || timeLineList.size() == 0) {
				liveRoomViews.bannerView.setVisibility(View.GONE);
				liveRoomViews.footerView.setVisibility(View.GONE);
				break;
			}
			liveRoomViews.footerView.setVisibility(View.VISIBLE);
			liveRoomViews.bannerView.setVisibility(View.VISIBLE);
			liveRoomViews.stateView.setVisibility(View.VISIBLE);
			liveRoomViews.emptyView.setVisibility(View.GONE);
			// Up to three entries are shown. Slot 1 always gets entry 0. Slots 2 and 3 get entries
			// 1 and 2 when present; otherwise their text is hidden, the spot is reset to the plain
			// dot and the empty marker is shown. Entries past the third are ignored.
			int size = timeLineList.size();
			if (size > 0) {
				liveRoomViews.priceLabel.setVisibility(View.VISIBLE);
				liveRoomViews.countLabel.setVisibility(View.VISIBLE);
				liveRoomViews.nameLabel.setVisibility(View.VISIBLE);
				liveRoomViews.levelLabel.setVisibility(View.VISIBLE);
				bindTimelineItem((ActivityPreview) timeLineList.get(0), liveRoomViews.titleLabel, liveRoomViews.subtitleLabel,
						liveRoomViews.iconView);
				if (size > 1) {
					bindTimelineItem((ActivityPreview) timeLineList.get(1), liveRoomViews.priceLabel, liveRoomViews.countLabel,
							liveRoomViews.thumbView);
					liveRoomViews.avatarView.setVisibility(View.GONE);
					if (size > 2) {
						bindTimelineItem((ActivityPreview) timeLineList.get(2), liveRoomViews.nameLabel,
								liveRoomViews.levelLabel, liveRoomViews.flagView);
						liveRoomViews.tagView.setVisibility(View.GONE);
					} else {
						liveRoomViews.nameLabel.setVisibility(View.GONE);
						liveRoomViews.levelLabel.setVisibility(View.GONE);
						liveRoomViews.flagView
							.setBackgroundResource(R.drawable.kk_home_timeline_spot);
						liveRoomViews.tagView.setVisibility(View.VISIBLE);
					}
				} else {
					liveRoomViews.priceLabel.setVisibility(View.GONE);
					liveRoomViews.countLabel.setVisibility(View.GONE);
					liveRoomViews.thumbView.setBackgroundResource(R.drawable.kk_home_timeline_spot);
					liveRoomViews.avatarView.setVisibility(View.VISIBLE);
					liveRoomViews.nameLabel.setVisibility(View.GONE);
					liveRoomViews.levelLabel.setVisibility(View.GONE);
					liveRoomViews.flagView.setBackgroundResource(R.drawable.kk_home_timeline_spot);
					liveRoomViews.tagView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 2:
			// Two tiles per line with 15 dp of total gutter, each 4:3. Example: 1080 px at density
			// 3 gives (1080 - 45) / 2 = 517 px wide and 517 * 3 / 4 = 387 px high.
			final int tileWidth = (int) ((AppPaths.screenShortSide - 15.0F * AppPaths.displayDensity) / 2.0F);
			setViewSize(liveRoomViews.tipBackground, tileWidth, tileWidth * 3 / 4);
			setViewSize(liveRoomViews.infoBackground, tileWidth, tileWidth * 3 / 4);
			setViewSize(liveRoomViews.rankBackground, tileWidth, tileWidth * 3 / 4);
			setViewSize(liveRoomViews.signView, tileWidth, tileWidth * 3 / 4);
			setViewSize(liveRoomViews.recommendView5, tileWidth, tileWidth * 3 / 4);
			setViewSize(liveRoomViews.rankView, tileWidth, tileWidth * 3 / 4);
			ArrayList recommendList = null;
			// The grid stays hidden until the row's data is confirmed to be a list; a null list
			// also hides the bottom line and skips all tile binding.
			convertView.findViewById(R.id.recommend).setVisibility(View.GONE);
			if (null != columnItems.get(position) && null != ((ColumnItem) columnItems.get(position)).getData()
					&& ((ColumnItem) columnItems.get(position)).getData() instanceof ArrayList) {
				convertView.findViewById(R.id.recommend).setVisibility(View.VISIBLE);
				recommendList = (ArrayList) ((ColumnItem) columnItems.get(position)).getData();
			}
			if (recommendList == null) {
				Logger.error(logTag,
						"recommendList is null!!!");
				convertView.findViewById(R.id.bottomLine).setVisibility(View.GONE);
				break;
			}

			int recommendCount = recommendList.size();
			RoomInfo noderecommendation1 = null, noderecommendation2 = null, noderecommendation3 = null,
					noderecommendation4 = null, noderecommendation5 = null, noderecommendation6 = null;
			// The bottom line shows only when there is at least one recommended room.
			if (recommendCount > 0) {
				convertView.findViewById(R.id.bottomLine).setVisibility(View.VISIBLE);
				noderecommendation1 = (RoomInfo) recommendList.get(0);
			} else {
				convertView.findViewById(R.id.bottomLine).setVisibility(View.GONE);
			}
			if (recommendCount > 1) {
				noderecommendation2 = (RoomInfo) recommendList.get(1);
			}
			if (recommendCount > 2) {
				noderecommendation3 = (RoomInfo) recommendList.get(2);
			}
			if (recommendCount > 3) {
				noderecommendation4 = (RoomInfo) recommendList.get(3);
			}
			if (recommendCount > 4) {
				noderecommendation5 = (RoomInfo) recommendList.get(4);
			}
			if (recommendCount > 5) {
				noderecommendation6 = (RoomInfo) recommendList.get(5);
			}
			// tipBackground is itself the click_area1 view; findViewById checks the view's own id
			// first, so the room tag lands on that same view, which the column listener receives.
			if (noderecommendation1 != null) {
				liveRoomViews.tipBackground.findViewById(R.id.click_area1).setTag(R.string.room_node_tag,
						noderecommendation1);
				liveRoomViews.tipBackground.setVisibility(View.VISIBLE);
				appendRoomData(noderecommendation1, liveRoomViews.newBeautyView1, liveRoomViews.thumbView1,
						liveRoomViews.levelIconView1, liveRoomViews.scoreLabel, liveRoomViews.playIconView1,
						liveRoomViews.blackBgView1, liveRoomViews.memCountLabel);
			} else {
				Logger.error(logTag,
						"recommend node1 is null ");
				liveRoomViews.tipBackground.setVisibility(View.INVISIBLE);
			}
			if (noderecommendation2 != null) {
				liveRoomViews.infoBackground.findViewById(R.id.click_area2).setTag(
						R.string.room_node_tag, noderecommendation2);
				liveRoomViews.infoBackground.setVisibility(View.VISIBLE);
				appendRoomData(noderecommendation2, liveRoomViews.newBeautyView2, liveRoomViews.thumbView2,
						liveRoomViews.levelIconView2, liveRoomViews.goldLabel, liveRoomViews.playIconView2,
						liveRoomViews.blackBgView2, liveRoomViews.followLabel);
			} else {
				Logger.error(logTag,
						"recommend node2 is null ");
				liveRoomViews.infoBackground.setVisibility(View.INVISIBLE);
			}
			if (noderecommendation3 != null) {
				liveRoomViews.rankBackground.findViewById(R.id.click_area3).setTag(
						R.string.room_node_tag, noderecommendation3);
				liveRoomViews.rankBackground.setVisibility(View.VISIBLE);
				appendRoomData(noderecommendation3, liveRoomViews.newBeautyView3, liveRoomViews.thumbView3,
						liveRoomViews.levelIconView3, liveRoomViews.fansLabel, liveRoomViews.playIconView3,
						liveRoomViews.blackBgView3, liveRoomViews.viewerLabel);
			} else {
				Logger.error(logTag,
						"recommend node3 is null ");
				liveRoomViews.rankBackground.setVisibility(View.INVISIBLE);
			}
			if (noderecommendation4 != null) {
				liveRoomViews.signView.findViewById(R.id.click_area4).setTag(R.string.room_node_tag,
						noderecommendation4);
				liveRoomViews.signView.setVisibility(View.VISIBLE);
				appendRoomData(noderecommendation4, liveRoomViews.newBeautyView4, liveRoomViews.thumbView4,
						liveRoomViews.levelIconView4, liveRoomViews.shareLabel, liveRoomViews.playIconView4,
						liveRoomViews.blackBgView4, liveRoomViews.monthLabel);
			} else {
				Logger.error(logTag,
						"recommend node4 is null ");
				liveRoomViews.signView.setVisibility(View.INVISIBLE);
			}
			if (noderecommendation5 != null) {
				liveRoomViews.recommendView5.findViewById(R.id.click_area5).setTag(R.string.room_node_tag,
						noderecommendation5);
				liveRoomViews.recommendView5.setVisibility(View.VISIBLE);
				appendRoomData(noderecommendation5, liveRoomViews.newBeautyView5, liveRoomViews.thumbView5,
						liveRoomViews.levelIconView5, liveRoomViews.hintLabel, liveRoomViews.playIconView5,
						liveRoomViews.blackBgView5, liveRoomViews.totalLabel);
			} else {
				Logger.error(logTag,
						"recommend node5 is null ");
				liveRoomViews.recommendView5.setVisibility(View.INVISIBLE);
			}
			if (noderecommendation6 != null) {
				liveRoomViews.rankView.findViewById(R.id.click_area6).setTag(R.string.room_node_tag,
						noderecommendation6);
				liveRoomViews.rankView.setVisibility(View.VISIBLE);
				appendRoomData(noderecommendation6, liveRoomViews.newBeautyView6, liveRoomViews.thumbView6,
						liveRoomViews.levelIconView6, liveRoomViews.timeLabel, liveRoomViews.playIconView6,
						liveRoomViews.blackBgView6, liveRoomViews.balanceLabel);
			} else {
				Logger.error(logTag,
						"recommend node6 is null ");
				liveRoomViews.rankView.setVisibility(View.INVISIBLE);
			}
			// Each recommend_lineN belongs to one line of two tiles. It collapses only when both
			// tiles on that line are invisible, so a half-filled line keeps its spacing.
			if (liveRoomViews.tipBackground.getVisibility() == View.INVISIBLE
					&& liveRoomViews.infoBackground.getVisibility() == View.INVISIBLE) {
				convertView.findViewById(R.id.recommend_line1).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.recommend_line1).setVisibility(View.VISIBLE);
			}
			if (liveRoomViews.rankBackground.getVisibility() == View.INVISIBLE
					&& liveRoomViews.signView.getVisibility() == View.INVISIBLE) {
				convertView.findViewById(R.id.recommend_line2).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.recommend_line2).setVisibility(View.VISIBLE);
			}
			if (liveRoomViews.recommendView5.getVisibility() == View.INVISIBLE
					&& liveRoomViews.rankView.getVisibility() == View.INVISIBLE) {
				convertView.findViewById(R.id.recommend_line3).setVisibility(View.GONE);
			} else {
				convertView.findViewById(R.id.recommend_line3).setVisibility(View.VISIBLE);
			}
			break;

		case 3:
		case 6:

			Logger.info(logTag, "getView check position = "
					+ position + ",itemType = " + type + ",pop start");
			// Binding reads a shallow copy of the row's list, so the rows' lists are not touched
			// while binding.
			ArrayList popList = null;
			if (null != columnItems.get(position) && null != ((ColumnItem) columnItems.get(position)).getData()
					&& ((ColumnItem) columnItems.get(position)).getData() instanceof ArrayList) {
				popList = (ArrayList) ((ArrayList) ((ColumnItem) columnItems.get(position)).getData()).clone();
			}
			// The bottom line starts hidden and is shown again below only when the next row starts
			// something new.
			convertView.findViewById(R.id.bottomLine).setVisibility(View.GONE);
			if (popList == null) {
				Logger.error(logTag,
						"norList is null!!!");
				convertView.findViewById(R.id.root).setVisibility(View.GONE);
				break;
			}
			if (popList.size() > 0) {
				RoomInfo nodePop1 = (RoomInfo) popList.get(0);
				convertView.findViewById(R.id.root).setVisibility(View.VISIBLE);
				// Bottom-line rule: shown when the next row belongs to a different column, or when
				// the next row has no data and this row is a normal row (3), not a popular one
				// (6). Hidden otherwise. The last row keeps it hidden. Example: the first of a
				// column's two normal rows, followed by the second with data, gets no line.
				if (itemCount > position + 1 && columnItems.get(position + 1) != null) {
					if (((ColumnItem) columnItems.get(position + 1)).getColumnId() != ((ColumnItem) columnItems.get(position))
							.getColumnId()) {
						convertView.findViewById(R.id.bottomLine).setVisibility(View.VISIBLE);
					} else if (((ColumnItem) columnItems.get(position + 1)).getData() == null
							&& type != 6) {
						convertView.findViewById(R.id.bottomLine).setVisibility(View.VISIBLE);
					} else {
						convertView.findViewById(R.id.bottomLine).setVisibility(View.GONE);
					}
				}
				RoomInfo nodePop2 = null;
				if (popList.size() > 1) {
					nodePop2 = (RoomInfo) popList.get(1);
				}
				// The tag is written even when the room is null, so a recycled view never keeps
				// the previous room for clicks.
				liveRoomViews.tipBackground.findViewById(R.id.click_area).setTag(R.string.room_node_tag,
						nodePop1);
				if (nodePop1 != null) {
					liveRoomViews.tipBackground.setVisibility(View.VISIBLE);
					appendRoomData(nodePop1, liveRoomViews.newBeautyView1, liveRoomViews.thumbView1,
							liveRoomViews.levelIconView1, liveRoomViews.scoreLabel, liveRoomViews.playIconView1,
							liveRoomViews.blackBgView1, liveRoomViews.memCountLabel);
				} else {
					Logger.error(logTag,
							"position = " + position + " normal node0 is null");
					liveRoomViews.tipBackground.setVisibility(View.INVISIBLE);
				}
				// Same for the right half: a missing second room clears its tag and hides the half
				// but keeps its space.
				liveRoomViews.infoBackground.findViewById(R.id.click_area).setTag(R.string.room_node_tag,
						nodePop2);
				if (nodePop2 != null) {
					liveRoomViews.infoBackground.setVisibility(View.VISIBLE);
					appendRoomData(nodePop2, liveRoomViews.newBeautyView2, liveRoomViews.thumbView2,
							liveRoomViews.levelIconView2, liveRoomViews.goldLabel, liveRoomViews.playIconView2,
							liveRoomViews.blackBgView2, liveRoomViews.followLabel);
				} else {
					Logger.error(logTag,
							"position = " + position + " normal node1 is null");
					liveRoomViews.infoBackground.setVisibility(View.INVISIBLE);
				}
				Logger.info(logTag,
						"getView check position = " + position + ",itemType = " + type + ",pop end");
			} else {
				convertView.findViewById(R.id.root).setVisibility(View.GONE);
			}
			break;
		case 4:
			Logger.info(logTag,
					"getView check position = " + position + ",itemType = " + type + ",card start");

			ArrayList cardList = null;
			if (null != columnItems.get(position) && null != ((ColumnItem) columnItems.get(position)).getData()
					&& ((ColumnItem) columnItems.get(position)).getData() instanceof ArrayList) {
				cardList = (ArrayList) ((ArrayList) ((ColumnItem) columnItems.get(position)).getData()).clone();
			}
			if (cardList == null) {
				Logger.error(logTag,
						"cardList is null!!!");
				convertView.findViewById(R.id.root).setVisibility(View.GONE);
				convertView.findViewById(R.id.bottomLine).setVisibility(View.GONE);
				break;
			}
			RoomInfo noderecommendation1_card = null;
			RoomInfo noderecommendation2_card = null;
			if (cardList.size() > 0) {
				noderecommendation1_card = (RoomInfo) cardList.get(0);
				convertView.findViewById(R.id.root).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.bottomLine).setVisibility(View.VISIBLE);
				if (cardList.size() > 1) {
					noderecommendation2_card = (RoomInfo) cardList.get(1);
				}
				// In the card layout, tipBackground and infoBackground are the click areas
				// themselves, so the room tags go straight on them.
				liveRoomViews.tipBackground.setTag(R.string.room_node_tag,
						noderecommendation1_card);
				if (noderecommendation1_card != null) {
					liveRoomViews.tipBackground.setVisibility(View.VISIBLE);
					pictureLoader.loadImage(noderecommendation1_card.getThumbUrl(), liveRoomViews.thumbView1);
					liveRoomViews.scoreLabel.setText(noderecommendation1_card.getRoomName());
					// Member count is followed by the localized "person" string. Cards fill name,
					// count and thumbnail directly, without appendRoomData's badges or play icons.
					liveRoomViews.memCountLabel.setText(noderecommendation1_card.getMemberCount()
							+ context.getString(R.string.person));
				} else {
					liveRoomViews.tipBackground.setVisibility(View.INVISIBLE);
				}
				liveRoomViews.infoBackground.setTag(R.string.room_node_tag,
						noderecommendation2_card);
				if (noderecommendation2_card != null) {
					liveRoomViews.infoBackground.setVisibility(View.VISIBLE);
					pictureLoader.loadImage(noderecommendation2_card.getThumbUrl(), liveRoomViews.thumbView2);
					liveRoomViews.goldLabel.setText(noderecommendation2_card.getRoomName());
					liveRoomViews.followLabel.setText(noderecommendation2_card.getMemberCount()
							+ context.getString(R.string.person));
				} else {
					liveRoomViews.infoBackground.setVisibility(View.INVISIBLE);
				}
				Logger.info(logTag,
						"getView check position = " + position + ",itemType = " + type + ",card end");
			} else {
				convertView.findViewById(R.id.root).setVisibility(View.GONE);
				convertView.findViewById(R.id.bottomLine).setVisibility(View.GONE);
			}
			break;
		case 7:
			Logger.info(logTag,
					"getView check position = " + position + ",itemType = " + type + ",section start");
			// Section headers are styled by column kind (1, 2), then by the popular title, then by
			// column id 16. Rows matching none of these keep only the title and click set below.
			ColumnItem columnItem = (ColumnItem) columnItems.get(position);
			Logger.info(logTag, "section columnItem pos = "
					+ position);
			if (columnItem == null) {
				Logger.error(logTag,
						"section columnItem is null!!!");
				break;
			}
			// The column id goes on the click area for sectionClickListener. The listener is set
			// again on every bind, so a header that had it removed can still be clicked after
			// recycling.
			liveRoomViews.tipView.setTag(R.string.room_node_tag, columnItem.getColumnId());
			liveRoomViews.tipView.setOnClickListener(sectionClickListener);
			// An empty title leaves the recycled view's previous title text in place.
			if (!TextUtils.isEmpty(columnItem.getTitle())) {
				liveRoomViews.sectionTitleLabel.setText(columnItem.getTitle());
			}
			int color_gray = Color.parseColor("#474747");
			liveRoomViews.sectionTipView.setVisibility(View.GONE);
			// Kind 1 shows the total in parentheses when it is positive, plus a "more" label. The
			// section divider shows only when the next row holds a non-empty list.
			if (columnItem.getColumnKind() == 1) {
				liveRoomViews.sectionTitleLabel.setTextColor(color_gray);
				liveRoomViews.closeView.setVisibility(View.GONE);
				if (columnItem.getTotalCount() > 0) {
					liveRoomViews.sectionCountLabel.setVisibility(View.VISIBLE);
					liveRoomViews.sectionCountLabel.setText("(" + columnItem.getTotalCount() + ")");
				} else {
					liveRoomViews.sectionCountLabel.setVisibility(View.GONE);
				}
				liveRoomViews.dateLabel.setVisibility(View.VISIBLE);
				liveRoomViews.dateLabel.setText(R.string.kk_more);
				liveRoomViews.moreView.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.section).setVisibility(View.GONE);
				if (itemCount > position + 1 && columnItems.get(position + 1) != null
						&& null != ((ColumnItem) columnItems.get(position + 1)).getData()
						&& ((ColumnItem) columnItems.get(position + 1)).getData() instanceof ArrayList) {
					if (((ArrayList) ((ColumnItem) columnItems.get(position + 1)).getData()).size() > 0) {
						convertView.findViewById(R.id.section).setVisibility(View.VISIBLE);
					} else {
						convertView.findViewById(R.id.section).setVisibility(View.GONE);
					}
				}
			} else if (columnItem.getColumnKind() == 2) {
				liveRoomViews.closeView.setVisibility(View.GONE);
				liveRoomViews.sectionTitleLabel.setTextColor(color_gray);
				liveRoomViews.sectionCountLabel.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(columnItem.getSubtitle())) {
					liveRoomViews.dateLabel.setVisibility(View.VISIBLE);
					liveRoomViews.dateLabel.setText(columnItem.getSubtitle());
				} else {
					liveRoomViews.dateLabel.setVisibility(View.GONE);
				}
				liveRoomViews.moreView.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.section).setVisibility(View.GONE);
				if (itemCount > position + 1 && columnItems.get(position + 1) != null
						&& null != ((ColumnItem) columnItems.get(position + 1)).getData()
						&& ((ColumnItem) columnItems.get(position + 1)).getData() instanceof ArrayList) {
					if (((ArrayList) ((ColumnItem) columnItems.get(position + 1)).getData()).size() > 0) {
						convertView.findViewById(R.id.section).setVisibility(View.VISIBLE);
					} else {
						convertView.findViewById(R.id.section).setVisibility(View.GONE);
					}
				}
			} else if (null != columnItem.getTitle() && columnItem.getTitle().equals(context.getString(R.string.tab_pop_zhubo))) {
				liveRoomViews.closeView.setVisibility(View.GONE);
				liveRoomViews.sectionTitleLabel.setTextColor(color_gray);
				liveRoomViews.sectionCountLabel.setVisibility(View.GONE);
				liveRoomViews.dateLabel.setVisibility(View.GONE);
				liveRoomViews.moreView.setVisibility(View.GONE);
				liveRoomViews.tipView.setOnClickListener(null);
			} else if (columnItem.getColumnId() == 16) {
				liveRoomViews.closeView.setVisibility(View.VISIBLE);
				liveRoomViews.sectionTitleLabel.setTextColor(Color.WHITE);
				liveRoomViews.sectionCountLabel.setVisibility(View.GONE);
				if (!UserSession.getInstance().hasInvitationStatus()) {
					liveRoomViews.sectionTipView.setVisibility(View.VISIBLE);
				}
				liveRoomViews.dateLabel.setVisibility(View.VISIBLE);
				liveRoomViews.dateLabel.setText(R.string.kk_more);
				liveRoomViews.moreView.setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.section).setVisibility(View.GONE);
				if (itemCount > position + 1 && columnItems.get(position + 1) != null
						&& null != ((ColumnItem) columnItems.get(position + 1)).getData()
						&& ((ColumnItem) columnItems.get(position + 1)).getData() instanceof ArrayList) {
					convertView.findViewById(R.id.section).setVisibility(View.VISIBLE);
					if (!UserSession.getInstance().hasInvitationStatus()) {
						uiHandler.sendEmptyMessageDelayed(MSG_LOAD_INVITATION_STATUS, 10000L);
					}
				}
			}
			Logger.info(logTag,
					"getView check position = " + position + ",itemType = " + type + ",section end");
			break;
		// Rebinds a recycled banner's image and click tags from the current row's ActivityInfo.
		case 5:
			if (liveRoomViews != null && null != columnItems.get(position)
					&& ((ColumnItem) columnItems.get(position)).getData() instanceof ActivityInfo) {
				ActivityInfo bannerInfo = (ActivityInfo) ((ColumnItem) columnItems.get(position)).getData();
				secondPictureLoader.loadImage(bannerInfo.getImageUrl(), liveRoomViews.bannerImageView);
				liveRoomViews.bannerImageView.setTag(bannerInfo.getLink());
				liveRoomViews.bannerImageView.setTag(R.string.room_acty_tag, bannerInfo.getActionType());
			}
			break;
		default:
			break;
		}
		return convertView;

	}

	/**
	 * Only section headers (type 7) are pinned.
	 */
	@Override
	public boolean isPinnedViewType(int viewType) {
		return viewType == 7;
	}

	/**
	 * Drops all pending messages and nulls uiHandler. The post methods and sendSectionUpdate
	 * dereference uiHandler, so they must not be called after this.
	 */
	public final void release() {
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
	}

	/**
	 * Reloads every source. Ads come from the session's cached list when it is non-empty,
	 * otherwise from a request, and are skipped when ads are off in the adapter or the session.
	 * Next come the preview request, column 16 with pageCount 6 (API when logged in, CDN
	 * otherwise), the composition request, and 24 popular rooms. Replies arrive later through the
	 * post and append methods.
	 */
	public final void refresh() {
		Logger.info(logTag, "refresh");
		needRefresh = true;
		if (adEnabled) {
			Logger.info(logTag, "getADList");
			if (!UserSession.getInstance().isAdDisabled()) {
				if (null != UserSession.getInstance().getAdList() && UserSession.getInstance().getAdList().size() > 0) {
					if (UserSession.getInstance().getAdList() != null) {
						postAdList(UserSession.getInstance().getAdList());
					}
				} else {
					if (MeshowUtil.getNetworkType(context) > 0) {
						ServerTask verifyRequest = HttpManager.getInstance().buildActivityListRequest(
								MeshowUtil.getVersionCode(context));
						if (verifyRequest != null) {
							dataSink.enqueue(verifyRequest);
						}
					}
				}
			}
		}
		Logger.info(logTag, "getPreView");
		if (MeshowUtil.getNetworkType(context) > 0) {
			// Request the log labels as the preview list; its arguments are passed as is.
			ServerTask columnRequest = HttpManager.getInstance().newCoinRequest(
					3, 0L, 1);
			if (columnRequest != null)
				dataSink.enqueue(columnRequest);
		}
		if (UserSession.getInstance().getUserId() > 0) {
			loadColumnData(16, 6, ColumnDataSource.API);
		} else {
			loadColumnData(16, 6, ColumnDataSource.CDN_NEED_GET);
		}
		loadColumnComposition();

		Logger.info(logTag, "getPopList");
		if (MeshowUtil.getNetworkType(context) > 0) {
			// Asks for 24 rooms from offset 0; appendPopData builds at most 12 rows of two, so 24
			// fills it exactly.
			ServerTask popListRequest = HttpManager.getInstance().buildLiveRoomListRequest(
					17, 0, 24);
			if (popListRequest != null)
				dataSink.enqueue(popListRequest);
		}
	}

	/**
	 * Requests the section composition later applied by appendColumnComposition; skipped when
	 * there is no network.
	 */
	public final void loadColumnComposition() {
		Logger.info(logTag, "getColumnComposition");
		if (MeshowUtil.getNetworkType(context) > 0) {
			ServerTask columnRequest = HttpManager.getInstance().buildBadgeRequest();
			if (columnRequest != null)
				dataSink.enqueue(columnRequest);
		}
	}

	/**
	 * Reloads the recommend column and composition only when the session's user id differs from
	 * the last one seen. Repeated calls for the same user do nothing.
	 */
	public final void onUserChanged() {
		if (lastUserId != UserSession.getInstance().getUserId()) {
			lastUserId = UserSession.getInstance().getUserId();
			needRefresh = true;
			if (UserSession.getInstance().getUserId() > 0) {
				loadColumnData(16, 6, ColumnDataSource.API);
			} else {
				loadColumnData(16, 6, ColumnDataSource.CDN_NEED_GET);
			}
			loadColumnComposition();
		}
	}

	/**
	 * Codes for uiHandler messages; each value is distinct and identifies which payload a message
	 * carries.
	 */
	private static final int
	MSG_AD_SET = 1,
	MSG_PREVIEW_LOADED = 2,
	MSG_RECOMMEND_LOADED = 3,
	MSG_POP_LOADED = 6,
	MSG_LOAD_INVITATION_STATUS = 8,
	MSG_APPEND_COLUMN = 5,
	MSG_APPEND_COMPOSITION = 4,
	MSG_UPDATE_SECTION = 7;
	/**
	 * Field initializers run before the constructor body, so uiHandler exists before any method
	 * can post to it.
	 */
	private Handler uiHandler = new RoomListMessageHandler(this);

	private View.OnClickListener advanceClickListener;

	private View.OnClickListener moreClickListener;

	private View.OnClickListener columnClickListener;

	private View.OnClickListener sectionClickListener;

	private View.OnClickListener adClickListener;

	/**
	 * Queues MSG_UPDATE_SECTION on uiHandler without a payload.
	 */
	public final void sendSectionUpdate() {
		uiHandler.sendEmptyMessage(MSG_UPDATE_SECTION);
	}

	public final void setAdClickListener(View.OnClickListener adClickListener) {
		this.adClickListener = adClickListener;
	}

	/**
	 * Packs one column's result into a ColumnItem for MSG_APPEND_COLUMN. The title is stored as
	 * the subtitle and the position argument as the column id, the same four values
	 * appendPopColumn takes.
	 */
	public final void postColumnMessage(Object extra, long totalCount, String title, int position) {
		ColumnItem columnItem = new ColumnItem();
		columnItem.setData(extra);
		columnItem.setTotalCount(totalCount);
		columnItem.setSubtitle(title);
		columnItem.setColumnId(position);
		uiHandler.obtainMessage(MSG_APPEND_COLUMN, columnItem)
				.sendToTarget();
	}

	/**
	 * Wraps the recommend list and title in a ColumnItem and queues it as MSG_RECOMMEND_LOADED.
	 */
	public final void postRecommendData(ArrayList recomData, String title) {
		ColumnItem columnItem = new ColumnItem();
		columnItem.setData(recomData);
		columnItem.setTitle(title);
		uiHandler.obtainMessage(MSG_RECOMMEND_LOADED, columnItem).sendToTarget();
	}

	public final void postPopData(ArrayList dataPop) {
		uiHandler.obtainMessage(MSG_POP_LOADED, dataPop).sendToTarget();
	}

	public final void postAdList(ArrayList adList) {
		uiHandler.obtainMessage(MSG_AD_SET, adList).sendToTarget();
	}

	/**
	 * Walks rows in order. Every row with column id 16 gets the title, falling back to the
	 * localized recommend title when it is empty. The first type 2 row also gets the list, and the
	 * walk stops there. With the seeded rows, the header at 1 gets the title, and the grid at 2
	 * gets title and data.
	 */
	@SuppressWarnings("unchecked")
	public final void appendRecommendData(ArrayList recomData, String title) {
		if (recomData != null) {
			Logger.info(logTag,
					"append Recommend Data for adapter ,size = " + recomData.size());
			for (int i = 0; i < columnItems.size(); i++) {
				if (((ColumnItem) columnItems.get(i)).getColumnId() == 16) {
					if (TextUtils.isEmpty(title)) {
						title = context.getString(R.string.column_recommend);
					}
					((ColumnItem) columnItems.get(i)).setTitle(title);
					if (((ColumnItem) columnItems.get(i)).getItemType() == 2) {
						((ColumnItem) columnItems.get(i)).setData(recomData);
						break;
					}
				}
			}
			itemCount = columnItems.size();
			notifyDataSetChanged();
		} else {
			Logger.error(logTag,
					"append Recommend Data is null ");
		}
	}

	/**
	 * Fills the first non-header row whose column id matches and returns after one notify. Kind 1
	 * splits the list over this row and the next: entries 0 and 1 here, 2 and 3 below; for five
	 * rooms the fifth is dropped. Other kinds take the whole list. "no such id" is logged only
	 * when the loop reaches the last row without a match.
	 */
	@SuppressWarnings("unchecked")
	public final void appendPopColumn(Object popColumn, long popColumnTotal, String popColumnTitle, int popColumnId) {
		if (popColumn != null) {
			Logger.info(logTag,
					"append Pop Column for adapter, id = " + popColumnId);
			for (int i = 0; i < columnItems.size(); i++) {
				if (((ColumnItem) columnItems.get(i)).getColumnId() == popColumnId
						&& ((ColumnItem) columnItems.get(i)).getItemType() != 7) {
					if (((ColumnItem) columnItems.get(i)).getColumnKind() == 1) {
						ArrayList popListAll = (ArrayList) popColumn;
						ArrayList dataNode0 = new ArrayList();
						if (popListAll.size() > 0) {
							dataNode0.add(popListAll.get(0));
						}
						if (popListAll.size() > 1) {
							dataNode0.add(popListAll.get(1));
						}
						ArrayList dataNode1 = new ArrayList();
						if (popListAll.size() > 2) {
							dataNode1.add(popListAll.get(2));
						}
						if (popListAll.size() > 3) {
							dataNode1.add(popListAll.get(3));
						}
						((ColumnItem) columnItems.get(i)).setData(dataNode0);
						if (itemCount > i + 1) {
							((ColumnItem) columnItems.get(i + 1)).setData(dataNode1);
						}
					} else {
						((ColumnItem) columnItems.get(i)).setData(popColumn);
					}
					// For kind 2 column 42, the row above (its section header) also gets the new
					// title as subtitle, so the header's date label shows it.
					if (((ColumnItem) columnItems.get(i)).getColumnKind() == 2
							&& ((ColumnItem) columnItems.get(i)).getColumnId() == 42) {
						if (i > 0 && columnItems.get(i - 1) != null) {
							((ColumnItem) columnItems.get(i - 1)).setSubtitle(popColumnTitle);
						}
					}
					((ColumnItem) columnItems.get(i)).setTotalCount(popColumnTotal);
					((ColumnItem) columnItems.get(i)).setSubtitle(popColumnTitle);
					itemCount = columnItems.size();
					notifyDataSetChanged();
					return;
				}
				if (i == columnItems.size() - 1) {
					Logger.error(logTag,
							"append Column, no such id");
				}
			}
		} else {
			Logger.error(logTag,
					"append Column Data is null ");
		}
	}

	/**
	 * Ignored when ads are off in the session. An existing ad row at index 0 is replaced, not
	 * duplicated, and the new row always goes to index 0. columnItems is never empty here because
	 * the constructor seeds three rows.
	 */
	@SuppressWarnings("unchecked")
	public final void appendAdData(ArrayList adList) {
		if (adList == null) {
			Logger.info(logTag, "append AdData is null ");
		} else {
			Logger.info(logTag, "append AdData for adapter ,size = " + adList.size());
			if (!UserSession.getInstance().isAdDisabled()) {
				if (((ColumnItem) columnItems.get(0)).getItemType() == 0) {
					columnItems.remove(0);
				}
				hasAdData = true;
				ColumnItem columnItem = new ColumnItem();
				columnItem.setItemType(0);
				columnItem.setData(adList);
				columnItems.add(0, columnItem);
				Logger.info(logTag, "append AdData for adapter ,add ok ");
				itemCount = columnItems.size();
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Rebuilds the popular section at the end of the list. It first removes popular rows (6),
	 * headers titled with the popular title, and "more" rows (8), scanning from the end so
	 * removals do not shift unvisited indexes; index 0 is never removed. It then appends a header,
	 * the room pairs and one "more" row.
	 */
	@SuppressWarnings("unchecked")
	public final void appendPopData(ArrayList dataPop) {
		if (dataPop == null) {
			Logger.error(logTag, "append Pop Data is null ");
		} else {
			Logger.info(logTag,
					"append Pop Data for adapter ,size = " + dataPop.size());
			for (int j = columnItems.size() - 1; j > 0; j--) {
				if (((ColumnItem) columnItems.get(j)).getItemType() == 6
						|| (null != ((ColumnItem) columnItems.get(j)).getTitle()
						&& context.getString(R.string.tab_pop_zhubo).equals(((ColumnItem) columnItems.get(j)).getTitle()))
						|| ((ColumnItem) columnItems.get(j)).getItemType() == 8) {
					columnItems.remove(j);
				}
			}
			ColumnItem popColumn = new ColumnItem();
			popColumn.setItemType(7);
			popColumn.setTitle(context.getString(R.string.tab_pop_zhubo));
			columnItems.add(popColumn);

			// Builds up to twelve rows of two rooms from entries 0 to 23, in order: row j holds
			// entries 2j and 2j + 1.
			for (int j = 0; j < 12 && j * 2 + 1 < dataPop.size(); j++) {
				ColumnItem columnItem = new ColumnItem();
				columnItem.setItemType(6);
				ArrayList rowPopList = new ArrayList();
				RoomInfo nodeNor1 = (RoomInfo) dataPop.get(j * 2);
				RoomInfo nodeNor2 = (RoomInfo) dataPop.get(j * 2 + 1);
				rowPopList.add(nodeNor1);
				rowPopList.add(nodeNor2);
				columnItem.setData(rowPopList);
				columnItems.add(columnItem);
			}
			// Example: seven rooms give rows [0,1], [2,3], [4,5]; room 6 has no partner and is
			// dropped. A single room gives a header and a "more" row with no pairs.
			if (dataPop.size() > 0) {
				ColumnItem columnItemMore = new ColumnItem();
				columnItemMore.setItemType(8);
				columnItems.add(columnItemMore);
			}
			itemCount = columnItems.size();
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces all composition rows (column kinds 1, 2 and 3, except index 0) with fresh ones
	 * inserted right after the fixed rows. Example without ads, input [kind 1, kind 3]: header at
	 * 3, two normal rows at 4 and 5, banner at 6. Columns not already carried by the CDN are
	 * fetched: 4 rooms for kind 1, 2 for kind 2.
	 */
	@SuppressWarnings("unchecked")
	public final void appendColumnComposition(ArrayList dataComposition) {
		if (dataComposition == null) {
			Logger.error(logTag,
					"append ColumnComposition Data is null ");
		} else {
			Logger.info(logTag, "append ColumnComposition for adapter ,size = " + dataComposition.size());
			for (int j = columnItems.size() - 1; j > 0; j--) {
				if (((ColumnItem) columnItems.get(j)).getColumnKind() == 1
						|| ((ColumnItem) columnItems.get(j)).getColumnKind() == 2
						|| ((ColumnItem) columnItems.get(j)).getColumnKind() == 3) {
					columnItems.remove(j);
				}
			}
			// Index 3 is just past the timeline, recommend header and grid. An ad row at 0 shifts
			// these by one, hence 4.
			int insertPosition = 3;
			if (hasAdData) {
				insertPosition = 4;
			}
			for (int i = 0; i < dataComposition.size(); i++) {
				if (((ColumnItem) dataComposition.get(i)).getColumnKind() == 1) {
					ColumnItem ColumnItemComposition = new ColumnItem();
					ColumnItemComposition.setItemType(7);
					ColumnItemComposition.setColumnKind(1);
					ColumnItemComposition.setColumnId(((ColumnItem) dataComposition.get(i)).getColumnId());
					ColumnItemComposition.setTitle(((ColumnItem) dataComposition.get(i)).getTitle());
					ColumnItemComposition.setSubtitle(((ColumnItem) dataComposition.get(i)).getSubtitle());
					ColumnItemComposition.setTotalCount(((ColumnItem) dataComposition.get(i)).getTotalCount());
					columnItems.add(insertPosition++, ColumnItemComposition);
					ArrayList dataList = null, dataNode0 = null, dataNode1 = null;
					if (((ColumnItem) dataComposition.get(i)).getData() != null) {
						dataList = (ArrayList) ((ColumnItem) dataComposition.get(i)).getData();
						dataNode0 = new ArrayList();
						if (dataList.size() > 0) {
							dataNode0.add(dataList.get(0));
						}
						if (dataList.size() > 1) {
							dataNode0.add(dataList.get(1));
						}
						dataNode1 = new ArrayList();
						if (dataList.size() > 2) {
							dataNode1.add(dataList.get(2));
						}
						if (dataList.size() > 3) {
							dataNode1.add(dataList.get(3));
						}
					}
					ColumnItem columnItem = new ColumnItem();
					columnItem.setItemType(3);
					columnItem.setColumnKind(1);
					columnItem.setColumnId(((ColumnItem) dataComposition.get(i)).getColumnId());
					columnItem.setDataSource(((ColumnItem) dataComposition.get(i)).getDataSource());
					// A slice with no rooms leaves the row's data null, and getView then hides
					// that row's contents.
					if (dataNode0 != null && dataNode0.size() > 0) {
						columnItem.setData(dataNode0);
					}
					columnItems.add(insertPosition++, columnItem);
					final ColumnItem columnItem2 = new ColumnItem();
					columnItem2.setItemType(3);
					columnItem2.setColumnKind(1);
					columnItem2.setColumnId(((ColumnItem) dataComposition.get(i)).getColumnId());
					columnItem2.setDataSource(((ColumnItem) dataComposition.get(i)).getDataSource());
					if (dataNode1 != null && dataNode1.size() > 0) {
						columnItem2.setData(dataNode1);
					}
					columnItems.add(insertPosition++, columnItem2);
					// Rows whose data source is not CDN_HAVE get their rooms later through
					// loadColumnData; 4 fills the two normal rows of two.
					if (((ColumnItem) dataComposition.get(i)).getDataSource() != ColumnDataSource.CDN_HAVE) {
						loadColumnData(((ColumnItem) dataComposition.get(i)).getColumnId(),
								4, ((ColumnItem) dataComposition.get(i)).getDataSource());
					}
				} else if (((ColumnItem) dataComposition.get(i)).getColumnKind() == 2) {
					ColumnItem ColumnItemComposition = new ColumnItem();
					ColumnItemComposition.setItemType(7);
					ColumnItemComposition.setColumnKind(2);
					ColumnItemComposition.setColumnId(((ColumnItem) dataComposition.get(i)).getColumnId());
					ColumnItemComposition.setTitle(((ColumnItem) dataComposition.get(i)).getTitle());
					ColumnItemComposition.setSubtitle(((ColumnItem) dataComposition.get(i)).getSubtitle());
					ColumnItemComposition.setTotalCount(((ColumnItem) dataComposition.get(i)).getTotalCount());
					columnItems.add(insertPosition++, ColumnItemComposition);
					ArrayList dataList = null;
					if (((ColumnItem) dataComposition.get(i)).getData() != null) {
						dataList = (ArrayList) ((ColumnItem) dataComposition.get(i)).getData();
					}
					ColumnItem columnItem = new ColumnItem();
					columnItem.setItemType(4);
					columnItem.setColumnKind(2);
					columnItem.setColumnId(((ColumnItem) dataComposition.get(i)).getColumnId());
					columnItem.setDataSource(((ColumnItem) dataComposition.get(i)).getDataSource());
					if (dataList != null && dataList.size() > 0) {
						columnItem.setData(dataList);
					}
					columnItems.add(insertPosition++, columnItem);
					if (((ColumnItem) dataComposition.get(i)).getDataSource() != ColumnDataSource.CDN_HAVE) {
						loadColumnData(((ColumnItem) dataComposition.get(i)).getColumnId(),
								2, ((ColumnItem) dataComposition.get(i)).getDataSource());
					}
				} else if (((ColumnItem) dataComposition.get(i)).getColumnKind() == 3) {
					// The banner row always gets its own new ActivityInfo, copied field by field,
					// even when the source has none. getView's instanceof check therefore passes,
					// and it loads whatever image URL the copy holds.
					ActivityInfo activityInfo = new ActivityInfo();
					if (((ColumnItem) dataComposition.get(i)).getData() != null) {
						ActivityInfo activityInfoTemp = (ActivityInfo) ((ColumnItem) dataComposition
								.get(i)).getData();
						activityInfo.setActionType(activityInfoTemp.getActionType());
						activityInfo.setLink(activityInfoTemp.getLink());
						activityInfo.setImageUrl(activityInfoTemp.getImageUrl());
					}
					ColumnItem columnItemBanner = new ColumnItem();
					columnItemBanner.setItemType(5);
					columnItemBanner.setColumnKind(3);
					columnItemBanner.setColumnId(((ColumnItem) dataComposition.get(i)).getColumnId());
					columnItemBanner.setDataSource(((ColumnItem) dataComposition.get(i)).getDataSource());
					columnItemBanner.setData(activityInfo);
					columnItems.add(insertPosition++, columnItemBanner);
				}
			}
			itemCount = columnItems.size();
			notifyDataSetChanged();
		}
	}

	/**
	 * Read only by refresh, so a change applies from the next refresh.
	 */
	public final void setAdEnabled(boolean enabled) {
		this.adEnabled = enabled;
	}

	public final void setAdvanceOnClickListener(View.OnClickListener advanceListener) {
		this.advanceClickListener = advanceListener;
	}

	public final void setColumnClickListener(View.OnClickListener columnListener) {
		this.columnClickListener = columnListener;
	}

	public final void setSectionClickListener(View.OnClickListener sectionListener) {
		this.sectionClickListener = sectionListener;
	}


	public final void setMoreClickListener(View.OnClickListener moreListener) {
		this.moreClickListener = moreListener;
	}


	/**
	 * Queues the preview list as MSG_PREVIEW_LOADED on uiHandler.
	 */
	public final void postPreViewList(ArrayList dataPreView) {
		uiHandler.obtainMessage(MSG_PREVIEW_LOADED, dataPreView)
				.sendToTarget();
	}

	public final void postComposition(ArrayList dataComposition) {
		uiHandler.obtainMessage(MSG_APPEND_COMPOSITION, dataComposition).sendToTarget();
	}

	/**
	 * Puts the list on the first timeline row (type 1) and returns after one notify. With no
	 * timeline row nothing changes and the list is not notified. An empty list is stored as is,
	 * and getView then hides the timeline block.
	 */
	@SuppressWarnings("unchecked")
	public final void appendPreViewData(ArrayList dataPreView) {
		if (dataPreView != null) {
			Logger.info(logTag,
					"append PreView Data for adapter ,size = " + dataPreView.size());
			for (int m = 0; m < columnItems.size(); m++) {
				if (((ColumnItem) columnItems.get(m)).getItemType() == 1) {
					((ColumnItem) columnItems.get(m)).setData(dataPreView);
					itemCount = columnItems.size();
					notifyDataSetChanged();
					return;
				}
			}
		} else {
			Logger.error(logTag,
					"append PreView Data is null ");
		}
	}

}
