/*
 * Drives the family detail list: four fixed rows (carousel, admin heads, rank and honor entries,
 * medal panel), then room rows of three rooms each, then a trailing load-more row while more pages
 * remain. Callers push data in through the setters and appendRooms, which call
 * notifyDataSetChanged when given non-null data. getCount and getItemViewType work out the layout
 * from roomRows and lastPage. Binding the load-more row enqueues the next page request, and the
 * loading flag holds that to one request until appendRooms or setLoadFailed clears it. Views are
 * cached per row type in a FamilyPanelViews holder kept as the convertView tag.
 */
package com.galmeto.meshow.family;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.FamilyDetail;
import com.galmeto.meshow.model.MemberInfo;
import com.galmeto.meshow.model.FamilyMedal;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.widget.CustomIndicator;
import com.galmeto.meshow.util.widget.CustomViewPager;
import com.galmeto.meshow.widget.RoundAngleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 家族详情Adapter
 * */
public class FamilyInfoAdapter extends BaseAdapter {

	private final String tag = FamilyInfoAdapter.class.getSimpleName();
	
	/**
	 * Package-visible so the click listeners can start activities from it; release sets it to
	 * null.
	 */
	Context context;

	private StatsBuffer roomDataLoader; // 房间数据loadmore

	private ImageLoader picLoader; //封面图片加载器
	private ImageLoader billLoader; //家族头像图片加载器
	private ImageLoader headLoader; //管理员头像加载器
	
	/**
	 * Set by markRefresh; the next non-empty appendRooms clears the old rooms before adding the
	 * new ones, and any appendRooms call resets it.
	 */
	private boolean refreshing; //刷新标记

	private boolean loading; //是否正在更多操作
	/**
	 * Decides whether getCount adds the load-more row and whether getItemViewType maps the
	 * position after the last room row to that row.
	 */
	private boolean lastPage; //是否最后一页
	/**
	 * Consumed by the next bind of the load-more row, which shows the failure text once and resets
	 * the flag, so the bind after that requests again.
	 */
	private boolean loadFailed; //是否加载失败，用于更新UI
	
	/**
	 * While true, the medal panel shows the progress bar in place of the buy or renew button.
	 */
	private boolean medalBuyPending; //是否在购买中
	
	/**
	 * Holds RoomInfo elements, which are cast on each read in getView.
	 */
	private ArrayList rooms; // 房间列表
	
	int familyId;
	
	List<View> carouselViews; //轮播页面
	
	/**
	 * Row type ids returned by getItemViewType; they have to stay within 0 to getViewTypeCount() -
	 * 1, and getViewTypeCount returns 6.
	 */
	private final int typeCarousel = 0;
	private final int typeDeputy = 1;
	private final int typeRank	= 2;
	private final int typeMedal = 3;
	private final int typeRoom = 4;
	private final int typeLoadMore = 5;
	
	/**
	 * Number of carousel pages, matching the two views in carouselViews; CarouselPageListener
	 * skips the indicator update when it is zero.
	 */
	int carouselCount = 2;
	private final int carouselSize = 2;
	
	/**
	 * Caches the last value computed by getCount; release resets it to zero.
	 */
	private int count; //显示数执行缓存
	
	private int roomTotal; //房间总数
	
	/**
	 * Set by appendRooms to ceil(rooms / 3.0), so 16 rooms give 6 rows, the last holding one room.
	 */
	private int roomRows; //房间行数

	/**
	 * Room thumbnail size in pixels, computed once in the constructor and applied to every room
	 * cell.
	 */
	private int thumbWidth;
	private int thumbHeight;
	private ImageCacheConfig pictureCache;
	
	private ListView listView;

	private View.OnClickListener roomClickListener; //房间项点击监听器
	private View.OnClickListener medalClickListener; //购买徽章监听器

	FamilyDetail specificInfo; //家族详情
	ArrayList managers; //家族管理
	private FamilyMedal userMedal; //徽章
	
	/**
	 * Inflates the two carousel pages once and reuses them for every carousel bind; the three
	 * image loaders share one picture cache config but show different loading placeholders.
	 */
	public FamilyInfoAdapter(Context context,int familyId,ListView listView) {
		this.context = context;
		this.familyId = familyId;
		this.listView = listView;
		roomDataLoader = new StatsBuffer();
		managers = new ArrayList();
		rooms = new ArrayList();
		carouselViews = new ArrayList<View>();
		carouselViews.add(View.inflate(this.context, R.layout.kk_family_carousel_info, null));
		carouselViews.add(View.inflate(this.context, R.layout.kk_family_carousel_notice, null));
		
		// Fits three thumbnails per row with 4dp trimmed from each. With a 1080px short side at
		// density 3, that is 360 - 12 = 348px wide, and the next line makes it 4:3, 261px tall.
		thumbWidth = (int) (AppPaths.screenShortSide / 3 - 4 * AppPaths.displayDensity);
		thumbHeight = (int) (thumbWidth / 1.3333333333333333);

		pictureCache = new ImageCacheConfig("picture");
		pictureCache.cacheDir = ImageCacheFactory.getCacheDir(context);
		billLoader = new ImageLoader(context, 0, 0);
		billLoader.setImageDisplayer(new ImageDisplayer(context, pictureCache));
		billLoader.setLoadingImage(R.drawable.kk_family_bill_bg);
		
		headLoader = new ImageLoader(context, 0, 0);
		headLoader.setImageDisplayer(new ImageDisplayer(context, pictureCache));
		headLoader.setLoadingImage(R.drawable.kk_family_head);

		// Only the room thumbnail loader is bounded to the thumbnail size; the bill and head
		// loaders are built with 0, 0.
		picLoader = new ImageLoader(context, thumbWidth, thumbHeight);
		picLoader.setImageDisplayer(new ImageDisplayer(context, pictureCache));
		picLoader.setLoadingImage(R.drawable.kk_live_room_bg_3);
	}


	/**
	 * Rooms are not cleared here. Clearing waits until a non-empty page arrives, so an empty
	 * refresh result keeps the old list.
	 */
	public final void markRefresh() {
		refreshing = true;
	}
	/**
	 * 设置房间总数目
	 * */
	public final void setRoomTotal(int total) {
		// appendRooms compares the accumulated room count against this value to decide lastPage
		// and, for short pages, whether to recompute roomRows.
		Logger.info(tag, "setRoomTotal total = " + total);
		roomTotal = total;
	}
	
	public final void setRoomClickListener(View.OnClickListener roomClickListener) {
		this.roomClickListener = roomClickListener;
	}
	
	/**
	 * 设置用户徽章，并更新界面显示
	 * */
	public final void setUserMedal(FamilyMedal userMedal) {
		// A null argument is only logged; the previous value stays and no redraw is requested. The
		// same applies in setSpecificInfo and setManagers.
		if (userMedal == null) {
			Logger.error(tag, "setUserMedal is null ");
		} else {
			this.userMedal = userMedal;
			notifyDataSetChanged();
		}
	}
	
	public final void setSpecificInfo(FamilyDetail specificInfo) {
		if (specificInfo == null) {
			Logger.error(tag, "setSpecificInfo is null ");
		} else {
			this.specificInfo = specificInfo;
			notifyDataSetChanged();
		}
	}
	
	public final void setManagers(ArrayList managers) {
		if (managers == null) {
			Logger.error(tag, "setManager is null ");
		} else {
			this.managers = managers;
			notifyDataSetChanged();
		}
	}
	
	public final void setMedalBuyPending(boolean buyPending) {
		medalBuyPending = buyPending;
		notifyDataSetChanged();
	}
	
	public final void setMedalClickListener(View.OnClickListener listener) {
		medalClickListener = listener;
	}
	
	/**
	 * 添加房间列表主数据，并更新界面显示
	 * */
	public final void appendRooms(ArrayList data) {
		// A null or empty page only resets the loading and refreshing flags. Rooms, roomRows and
		// lastPage are untouched and no redraw is requested, but the next load-more bind may
		// request again.
		if (data == null || data.size() == 0) {
			Logger.error(tag, "append Pop Data is null ");
			loading = false;
			refreshing = false;
		} else {
			// A refresh drops the old rooms only once replacement data exists.
			if (refreshing) {
				rooms.clear();
			}
			Logger.info(tag, "append Room Data for adapter");
			loading = false;
			refreshing = false;
			int roomSize = data.size();
			rooms.addAll(data);
			int totalSize = rooms.size();
			// A page of 15 or more counts as full: rows are recomputed, and lastPage follows
			// whether the total has reached roomTotal. With roomTotal 40, pages of 15, 15 and 10
			// give 5 rows, then 10, then 14 rows with lastPage true.
			if (roomSize >= 15) {
				roomRows = (int)Math.ceil(totalSize / 3.0);
				if (totalSize < roomTotal) {
					lastPage = false;
				} else {
					lastPage = true;
				}
			} else if (roomSize != 0) {
				// A shorter page updates roomRows and lastPage only when it brings the total
				// exactly to roomTotal; otherwise the rooms are stored but the shown row count
				// stays as before.
				if (totalSize == roomTotal) {
					roomRows = (int)Math.ceil(totalSize / 3.0);
					lastPage = true;
				} else {
					Logger.error(tag, "it's not the lastPage but get roomSize->"+roomSize);
				}
			} else {
				Logger.error(tag, "get room data size 0");
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 返回adapter是否在loading什么状态。等待数据返回
	 * 
	 * @return loading
	 */
	public final boolean isLoading() {
		return loading;
	}

	/**
	 * Clears loading so the row can request again, and flags the next load-more bind to show the
	 * failure text.
	 */
	public final void setLoadFailed() {
		loading = false;
		loadFailed = true;
		notifyDataSetChanged();
	}

	public static void pauseCarousel() {
	}

	public static void resumeCarousel() {
	}

	/**
	 * 释放资源
	 * */
	public final void release() {
		// Drops the context and the image loaders after clearing their caches, and empties the
		// room and manager lists. getView uses the context and loaders, so the adapter is not
		// meant to be bound again afterwards.
		context = null;
		count = 0;
		roomRows = 0;
		if (picLoader != null) {
			picLoader.getImageDisplayer().clearCache();
			picLoader = null;
		}
		if (billLoader != null) {
			billLoader.getImageDisplayer().clearCache();
			billLoader = null;
		}
		if (headLoader != null) {
			headLoader.getImageDisplayer().clearCache();
			headLoader = null;
		}
		if (specificInfo != null) {
			specificInfo = null;
		}
		if (managers != null) {
			managers.clear();
		}
		if (rooms != null) {
			rooms.clear();
		}
		
		if (roomDataLoader != null)
			roomDataLoader.flush();
		
	}

	/**
	 * Four fixed rows plus roomRows, plus one load-more row only when some rooms exist and
	 * lastPage is false; 5 room rows not on the last page give 10.
	 */
	@Override
	public int getCount() {
		/**4个固定行+房间行数(+加载更多)*/
		count = 1 + 3 + roomRows; 
		if (rooms.size() != 0 && !lastPage) {
			count = count + 1 ;
		}
		Logger.info(tag, "mCount -> " + count);
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 6;
	}
	
    /**
     * Any position from 4 + roomRows on maps to load-more while lastPage is false; getCount
     * includes that position only when rooms is non-empty.
     */
    @Override
	public int getItemViewType(int position) {
		int viewType = 0;
		switch (position) {
		case 0:
			//装载轮播图片
			viewType = typeCarousel;
			break;
		case 1:
			//管理员列表
			viewType = typeDeputy;
			break;
		case 2:
			//排行榜列表和光荣榜入口
			viewType = typeRank;
			break;
		case 3:
			//守护家族徽章入口
			viewType = typeMedal;
			break;
		default:
			if (position >= 1+3+roomRows && !lastPage) {
				//加载更多
				viewType = typeLoadMore;
			} else {
				//房间列表
				viewType = typeRoom;
			}
			break;
		}
		return viewType;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new convertView is built per type, and its holder is stored as the tag; a recycled
		// view reuses that holder, because the ListView hands back views of the same type. The
		// holder's fields are shared by all types, so each type fills only its own subset.
		final int itemType = getItemViewType(position);
		Logger.info(tag, "getView position=" + position + ",itemType="+itemType);
		FamilyPanelViews panelViews = null;
		if (convertView == null) {
			panelViews = new FamilyPanelViews(this);
			switch (itemType) 
			{

			case typeCarousel:
				/**
				 * 轮播图片
				 * */
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_family_info_carousel, null);
				panelViews.bannerPager = (CustomViewPager) convertView.findViewById(R.id.carousel_viewpager);
				panelViews.bannerIndicator = (CustomIndicator) convertView.findViewById(R.id.indicator);
				/**家族头像+名称+主播数+成员数+创建时间+公告**/
				panelViews.bannerImage = (ImageView) carouselViews.get(0).findViewById(R.id.family_portrait);
				panelViews.familyNameText = (TextView)carouselViews.get(0).findViewById(R.id.family_name_text);
				panelViews.familyIdText = (TextView)carouselViews.get(0).findViewById(R.id.actor_num);
				panelViews.leaderText = (TextView)carouselViews.get(0).findViewById(R.id.mem_num);
				panelViews.memberNumText = (TextView)carouselViews.get(0).findViewById(R.id.created_time);
				panelViews.actorNumText = (TextView)carouselViews.get(1).findViewById(R.id.family_notice);
				
				/**轮播设置*/
				panelViews.bannerIndicator.setCount(carouselCount);
				panelViews.bannerPager.setNestedParent((ViewGroup) listView);
				panelViews.bannerPager.enableLoop();
				panelViews.bannerPager.enableAutoScroll();
				panelViews.bannerPager.setAdapter(new FamilyPagerAdapter(this, (byte) 0));
				panelViews.bannerPager.setTag(panelViews.bannerIndicator);
				panelViews.bannerPager.setPageListener(new CarouselPageListener(this));
				// Starts at carouselCount * 100, item 200 with two pages: a multiple of
				// carouselCount, so the indicator begins on dot 0, with many items before it in
				// loop mode.
				panelViews.bannerPager.setCurrentItem(carouselCount * 100);
				panelViews.bannerPager.setPageCount(carouselCount);
				panelViews.bannerPager.startAutoScroll();
				break;
				
			case typeDeputy:
				/**
				 * 管理员列表
				 * */
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_family_deputy_portrait_list, null);
				panelViews.rankListLayout = (LinearLayout) convertView.findViewById(R.id.family_admin);
				panelViews.consumeRankAvatar = (RoundAngleImageView) convertView.findViewById(R.id.head_leader);
				panelViews.rankTitleText = (TextView) convertView.findViewById(R.id.title_deputy);
				
				panelViews.medalRankAvatar = (RoundAngleImageView) convertView.findViewById(R.id.head_deputy1);
				panelViews.popularityRankAvatar = (RoundAngleImageView) convertView.findViewById(R.id.head_deputy2);
				panelViews.totalLiveRankAvatar = (RoundAngleImageView) convertView.findViewById(R.id.head_deputy3);
				
				panelViews.crownCountRankAvatar = (RoundAngleImageView) convertView.findViewById(R.id.head_deputy4);
				panelViews.diamondCountRankAvatar = (RoundAngleImageView) convertView.findViewById(R.id.head_deputy5);
				panelViews.honorAvatar = (RoundAngleImageView) convertView.findViewById(R.id.head_deputy6);
				// adminClickListener is a field initializer, so it already exists here; the rank
				// and honor listeners below are field initializers as well.
				panelViews.rankListLayout.setOnClickListener(adminClickListener);
				break;
				
			case typeRank:
				/**
				 * 排行榜列表
				 * */
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_family_info_honor_rank, null);
				
				final View rankView = convertView.findViewById(R.id.family_rank);
				final View honorView = convertView.findViewById(R.id.family_honor);
				rankView.setOnClickListener(rankClickListener);
				honorView.setOnClickListener(honorClickListener);
				break;

			case typeMedal:
				/**
				 * 购买徽章
				 * */
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_family_info_medal, null);
				panelViews.divider = convertView.findViewById(R.id.medal);
				panelViews.descriptionText = (TextView) convertView.findViewById(R.id.my_medal_icon);
				panelViews.actionText = (TextView) convertView.findViewById(R.id.validity);
				panelViews.actionButton = (Button) convertView.findViewById(R.id.btn);
				panelViews.bannerProgress = (ProgressBar) convertView.findViewById(R.id.buy_progress);
				panelViews.bannerPlaceholder = (ImageView) convertView.findViewById(R.id.expression);
				
				// medalClickListener is read only when the row is first inflated, so
				// setMedalClickListener has to run before that row's first getView.
				panelViews.actionButton.setOnClickListener(medalClickListener);
				break;
				
			case typeRoom:
				/**
				 * 房间item
				 * */
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_item_4, null);
				
				panelViews.headerView = convertView.findViewById(R.id.roomitem4_1);
				View headerView = panelViews.headerView;
				panelViews.headerLayout = (RelativeLayout) headerView.findViewById(R.id.room_info);
				panelViews.consumeRankText = (TextView) headerView.findViewById(R.id.room_mem_count);
				panelViews.familyLogoIcon = (ImageView) headerView.findViewById(R.id.room_play_icon);
				panelViews.totalLiveRankIcon = (ImageView) headerView.findViewById(R.id.room_thumb);
				panelViews.consumeRankIcon = (ImageView) headerView.findViewById(R.id.new_beauty);

				// The info overlay and dark backdrop are hidden in all three cells, and the shared
				// layout params give each thumbnail the computed size.
				panelViews.headerLayout.setVisibility(View.GONE);
				panelViews.headerView.findViewById(R.id.room_black_bg).setVisibility(View.GONE);
				
				final android.view.ViewGroup.LayoutParams headerParams = panelViews.totalLiveRankIcon.getLayoutParams();
				headerParams.width = thumbWidth;
				headerParams.height = thumbHeight;
								
				panelViews.totalLiveRankIcon.setLayoutParams(headerParams);
				panelViews.rankContainer = convertView.findViewById(R.id.roomitem4_2);
				View footerView = panelViews.rankContainer;
				panelViews.footerLayout = (RelativeLayout) footerView.findViewById(R.id.room_info);
				panelViews.medalRankText = (TextView) footerView.findViewById(R.id.room_mem_count);
				panelViews.familyBadgeIcon = (ImageView) footerView.findViewById(R.id.room_play_icon);
				panelViews.crownCountRankIcon = (ImageView) footerView.findViewById(R.id.room_thumb);
				panelViews.medalRankIcon = (ImageView) footerView.findViewById(R.id.new_beauty2);

				panelViews.footerLayout.setVisibility(View.GONE);
				panelViews.rankContainer.findViewById(R.id.room_black_bg).setVisibility(View.GONE);
				panelViews.crownCountRankIcon.setLayoutParams(headerParams);

				panelViews.bannerContainer = convertView.findViewById(R.id.roomitem4_3);
				View contentView = panelViews.bannerContainer;
				panelViews.contentLayout = (RelativeLayout) contentView.findViewById(R.id.room_info);
				panelViews.popularityRankText = (TextView) contentView.findViewById(R.id.room_mem_count);
				panelViews.familyCoverIcon = (ImageView) contentView.findViewById(R.id.room_play_icon);
				panelViews.diamondCountRankIcon = (ImageView) contentView.findViewById(R.id.room_thumb);
				panelViews.popularityRankIcon = (ImageView) contentView.findViewById(R.id.new_beauty3);

				panelViews.contentLayout.setVisibility(View.GONE);
				panelViews.bannerContainer.findViewById(R.id.room_black_bg).setVisibility(View.GONE);
				panelViews.diamondCountRankIcon.setLayoutParams(headerParams);
				
				// roomClickListener is attached only at inflation, so it has to be set before the
				// first room row appears; each bind stores the cell's RoomInfo, or null, on
				// click_area under R.string.room_node_tag.
				panelViews.headerView.findViewById(R.id.click_area).setOnClickListener(roomClickListener);
				panelViews.rankContainer.findViewById(R.id.click_area).setOnClickListener(roomClickListener);
				panelViews.bannerContainer.findViewById(R.id.click_area).setOnClickListener(roomClickListener);
				break;

			case typeLoadMore:
				/**
				 * 加载更多
				 * */
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
				panelViews.loadingProgress = (ProgressBar) convertView
						.findViewById(R.id.loading_more_progress);
				panelViews.emptyText = (TextView) convertView.findViewById(R.id.loading_more_info);
				break;

			default:
				break;
			}
			convertView.setTag(panelViews);
		} else {
			panelViews = (FamilyPanelViews) convertView.getTag();
		}

		switch (itemType) {
		case typeCarousel: 
			// Carousel text is set only once details have arrived; an empty name, time or notice
			// leaves the previous text.
			if(specificInfo != null){
				if(!TextUtils.isEmpty(specificInfo.getPortraitUrl())){
					billLoader.loadImage(specificInfo.getPortraitUrl(), panelViews.bannerImage);
				}
				
				if(!TextUtils.isEmpty(specificInfo.getName())){
					panelViews.familyNameText.setText(specificInfo.getName());
				}
				panelViews.familyIdText.setText(context.getString(R.string.kk_family_actor_colon, specificInfo.getActorCount()));
				panelViews.leaderText.setText(context.getString(R.string.kk_family_member_colon, specificInfo.getMemberCount()));
				if(!TextUtils.isEmpty(specificInfo.getCreateTime())){
					// createTime is parsed as epoch milliseconds, and a non-numeric value throws
					// NumberFormatException. It is rendered as the year and a dash, then
					// month-day, in the device time zone.
					String time = formatDatePart(Long.parseLong(specificInfo.getCreateTime()), 0) + formatDatePart(Long.parseLong(specificInfo.getCreateTime()), 1);
					panelViews.memberNumText.setText(context.getString(R.string.kk_family_created_time,time));
				}
				if(!TextUtils.isEmpty(specificInfo.getNotice())){
					panelViews.actorNumText.setText(specificInfo.getNotice());
				}
			}
			break;
			
		case typeDeputy: 
			/**
			 * 管理员列表
			 * */
			if(managers == null || managers.size() == 0){
				convertView.setVisibility(View.VISIBLE);
			}
			
			bindManagers(panelViews.consumeRankAvatar,panelViews.rankTitleText,panelViews.medalRankAvatar,panelViews.popularityRankAvatar,
					panelViews.totalLiveRankAvatar, panelViews.crownCountRankAvatar, panelViews.diamondCountRankAvatar, panelViews.honorAvatar);
			break;
			
		case typeRank: 
			/**
			 * 排行榜列表
			 * */
			break;
			
		case typeMedal: 
			// The placeholder image in the medal row shows when there are no rooms yet.
			if (rooms == null || rooms.size() <= 0) {
				panelViews.bannerPlaceholder.setVisibility(View.VISIBLE);
			} else {
				panelViews.bannerPlaceholder.setVisibility(View.GONE);
			}
			
			if(specificInfo != null && specificInfo.getMedalName() != null){
				// The medal panel shows only for a signed-in user whose family id is this one and
				// whose family role is 3. It is hidden for everyone else, and for a family with no
				// medal name.
				if (UserSession.getInstance().isGuest() || UserSession.getInstance().getFamilyId() != familyId
						|| UserSession.getInstance().getFamilyRole() != 3) {
					panelViews.divider.setVisibility(View.GONE);
				} else {
					String resp = specificInfo.getMedalName();
					panelViews.divider.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(resp)) {
						panelViews.descriptionText.setText(resp);
					}
					
					long medal = 0;
					if(userMedal != null){
						medal = userMedal.getMedalTime();
					}
					
		            // A negative medal time, identity type 2 or privilege flag 1 shows the
		            // permanent-medal text, hides the button and colors the badge text.
		            if (medal < 0 || UserSession.getInstance().getIdentityType() == 2 || UserSession.getInstance().getPrivilegeFlag() ==1) {
		            	panelViews.actionButton.setVisibility(View.GONE);
		            	panelViews.actionText.setText(context.getString(R.string.kk_family_medal_forever));
		            	panelViews.descriptionText.setTextColor(context.getResources().getColor(R.color.kk_medal));
					}else{
						// The button carries specificInfo as its tag, so medalClickListener can
						// read which family it belongs to.
						panelViews.actionButton.setTag(specificInfo);
		                if (medalBuyPending) {
		                	panelViews.actionButton.setVisibility(View.GONE);
		                	panelViews.bannerProgress.setVisibility(View.VISIBLE);
						} else {
							panelViews.actionButton.setVisibility(View.VISIBLE);
							panelViews.bannerProgress.setVisibility(View.GONE);
						}
		                // If either the medal time or the day count from MeshowUtil.toDays is
		                // zero, the row shows the no-medal text, a buy button and a grey badge.
		                // Otherwise it shows the remaining days, a renew button and the colored
		                // badge.
		                long date = MeshowUtil.toDays(medal);
		                if(medal == 0 || date == 0){
		                	panelViews.actionText.setText(context.getString(R.string.kk_family_medal_none));
		                	panelViews.actionButton.setText(context.getString(R.string.kk_buy));
		                	panelViews.descriptionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.kk_family_medal_grey));
		                	panelViews.descriptionText.setTextColor(context.getResources().getColor(R.color.kk_medal_grey));
		                }else{
		                	panelViews.actionText.setText(context.getString(R.string.kk_family_medal_validity,date));
		                	panelViews.actionButton.setText(context.getString(R.string.kk_family_medal_renew));
		                	panelViews.descriptionText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.kk_family_medal));
		                	panelViews.descriptionText.setTextColor(context.getResources().getColor(R.color.kk_medal));
		                }
					}
				}
			}else{
				panelViews.divider.setVisibility(View.GONE);
			}
			break;
		case typeRoom: 

				// Each room row shows three consecutive rooms starting at (position - 4) * 3, so
				// position 5 covers indexes 3 to 5; cells past rooms.size() become invisible,
				// which keeps the grid columns.
				int roomPosition = (position - 4) * 3;
				Logger.info(tag, "getView_" + position + ",getStart = " + roomPosition);
				RoomInfo node;
				/**1*/
				int roomSize = rooms.size();
				if (roomPosition < roomSize) {
					node = (RoomInfo) rooms.get(roomPosition);
				} else {
					node = null;
				}
				// The tag is reset to null for an empty cell, so a recycled view does not keep a
				// previous room.
				panelViews.headerView.findViewById(R.id.click_area).setTag(R.string.room_node_tag,node);
				
				if (node != null) {
					panelViews.headerView.setVisibility(View.VISIBLE);
					bindRoomItem(panelViews.consumeRankIcon, panelViews.totalLiveRankIcon, panelViews.familyLogoIcon
							,panelViews.consumeRankText, node);
				} else {
					Logger.error(tag, "getStart = " + roomPosition + ",but size=" + roomSize);
					panelViews.headerView.setVisibility(View.INVISIBLE);
				}
				/**2*/
				if (roomPosition + 1 < roomSize) {
					node = (RoomInfo) rooms.get(roomPosition + 1);
				} else {
					node = null;
				}
				panelViews.rankContainer.findViewById(R.id.click_area).setTag(R.string.room_node_tag,node);
				if (node != null) {
					panelViews.rankContainer.setVisibility(View.VISIBLE);
					bindRoomItem(panelViews.medalRankIcon, panelViews.crownCountRankIcon, panelViews.familyBadgeIcon
							,panelViews.medalRankText, node);
				} else {
					Logger.error(tag, "getStart = " + (roomPosition + 1) + ",but size=" + roomSize);
					panelViews.rankContainer.setVisibility(View.INVISIBLE);
				}
				/**3*/
				if (roomPosition + 2 < roomSize) {
					node = (RoomInfo) rooms.get(roomPosition + 2);
				} else {
					node = null;
				}
				panelViews.bannerContainer.findViewById(R.id.click_area).setTag(R.string.room_node_tag,node);

				if (node != null) {
					panelViews.bannerContainer.setVisibility(View.VISIBLE);
					bindRoomItem(panelViews.popularityRankIcon, panelViews.diamondCountRankIcon, panelViews.familyCoverIcon
							,panelViews.popularityRankText, node);
				} else {
					Logger.error(tag, "getStart = " + (roomPosition + 2) + ",but size=" + roomSize);
					panelViews.bannerContainer.setVisibility(View.INVISIBLE);
				}

			break;
		case typeLoadMore:
			// The failure text shows once; clearing loadFailed makes the following bind go back to
			// requesting.
			if (loadFailed) {
				panelViews.loadingProgress.setVisibility(View.GONE);
				panelViews.emptyText.setVisibility(View.VISIBLE);
				panelViews.emptyText.setText(R.string.kk_load_failed);
				loadFailed = false;
			} else {
				// Binding this row is what requests the next page, starting at offset
				// rooms.size(). loading stays true until appendRooms or setLoadFailed, and while
				// it is true a repeated bind of this row enqueues no further request.
				panelViews.loadingProgress.setVisibility(View.VISIBLE);
				panelViews.emptyText.setVisibility(View.VISIBLE);
				panelViews.emptyText.setText(R.string.kk_loading);
				if (!loading) {
					loading = true;
					int start = rooms.size();
					ServerTask task = HttpManager.getInstance().buildHistoryRequest(familyId,start);
					// If no task is built, loading stays true, and this row requests nothing more
					// until appendRooms or setLoadFailed runs.
					if (task != null) {
						roomDataLoader.enqueue(task);
					}
				}
				break;
			}
			break;
		default:
			break;
		}

		return convertView;
	}
	
	/**
	 * Field initializers run before the constructor body, so these listeners exist by the first
	 * getView; each keeps a reference to this adapter.
	 */
	private View.OnClickListener adminClickListener = new AdminClickListener(this);
	
	private View.OnClickListener rankClickListener = new RankClickListener(this);
	
	private View.OnClickListener honorClickListener = new HonorClickListener(this);

/**
 * 绑定房间view item数据
 * */
private void bindRoomItem(ImageView iconBeauty,ImageView icon,ImageView playIcon,TextView roomName,RoomInfo node) 
{
	// Fills one room cell. A badge shows when the new-beauty or week-star flag is 1, and week-star
	// wins when both are set because it is applied second. The cell also shows the member count, a
	// play icon by play state, and the cover, or a placeholder when the URL is null.
	if(node == null){
		iconBeauty.setVisibility(View.INVISIBLE);
		roomName.setVisibility(View.INVISIBLE);
		playIcon.setVisibility(View.INVISIBLE);
	}else{
		/**
		 * 活动房间图标
		 * */
		if(node.getNewBeautyFlag() != 1 && node.getWeekStarFlag() != 1){
			iconBeauty.setVisibility(View.INVISIBLE);
		}else{
			iconBeauty.setVisibility(View.VISIBLE);
			if(node.getNewBeautyFlag() == 1){
				iconBeauty.setImageResource(R.drawable.kk_new_beauty);
			}	
			if(node.getWeekStarFlag() == 1){ //周星
				iconBeauty.setImageResource(R.drawable.kk_room_week_star);
			}
		}
		/**
		 * 房间人数
		 * */
		roomName.setText("" + node.getMemberCount());	
		/**
		 * 单人or门票直播间图标
		 * */
		playIcon.setImageResource(R.drawable.kk_room_play_on);
		// Play state 0 hides both the play icon and the count; 1 uses the single-play icon, and
		// any other value uses the multi-play icon.
		if(node.getPlayState() == 0){//隐藏
			playIcon.setVisibility(View.INVISIBLE);
			roomName.setVisibility(View.INVISIBLE);
		}else{ 
			if(node.getPlayState() == 1){ //单人or门票
				playIcon.setImageResource(R.drawable.kk_room_play_on);
			}else{
				playIcon.setImageResource(R.drawable.kk_room_motiple_play_on);
			}
			playIcon.setVisibility(View.VISIBLE);
			roomName.setVisibility(View.VISIBLE);
		}
		/**
		 * 房间封面
		 * */
		if(node.getThumbUrl() != null ){
			picLoader.loadImage(node.getThumbUrl(), icon);
		}else{
			icon.setImageResource(R.drawable.kk_live_room_bg_3);
		}
		
	}
	
}

/**
 * Walks managers in list order and fills at most seven head views, indexes 0 to 6; managers beyond
 * seven are ignored.
 */
private void bindManagers(ImageView leader1,TextView deputy,ImageView deputy1,ImageView deputy2,ImageView deputy3,
		ImageView deputy4,ImageView deputy5,ImageView deputy6){
	if(managers != null){
		for(int i=0;i< managers.size();i++){
			switch (i) {
			case 0:
				if(((MemberInfo)managers.get(i)).getPortraitUrl() != null){
					headLoader.loadImage(((MemberInfo)managers.get(0)).getPortraitUrl(), leader1);
				}
			case 1:
				deputy.setVisibility(View.VISIBLE);
				loadManagerHead(i,deputy1);
				break;
			case 2:
				loadManagerHead(i,deputy2);
				break;		
			case 3:
				loadManagerHead(i,deputy3);
				break;
			case 4:
				loadManagerHead(i,deputy4);
				break;
			case 5:
				loadManagerHead(i,deputy5);
				break;
				
			case 6:
				loadManagerHead(i,deputy6);
				break;
			default:
				break;
			}
		}
	}
}

/**
 * Makes the head visible, then loads the portrait, or shows the default head when the URL is null.
 */
private void loadManagerHead(int position,ImageView head){
	head.setVisibility(View.VISIBLE);
	if(((MemberInfo)managers.get(position)).getPortraitUrl() != null){
		headLoader.loadImage(((MemberInfo)managers.get(position)).getPortraitUrl(), head);
	}else{
		head.setImageResource(R.drawable.kk_family_head);
	}
}


/**
 * Part 0 gives the year with a trailing dash, and part 1 gives month and day; any other part
 * yields an empty string. Both use Locale.US and the default time zone.
 */
private static String formatDatePart(long time, int calendarPart) {
    String datePart = "";

    if (calendarPart == 0) {
        Date dateTime = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-",
                Locale.US);
        datePart = format.format(dateTime);
    } else if (calendarPart == 1) {
        Date dateTime = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("MM-dd",
                Locale.US);
        datePart = format.format(dateTime);
    }
    return datePart;
}


}
