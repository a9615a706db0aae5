/*
 * Feeds a ListView of discovery posts. Row 0 is a hidden publish header, then there is one row per
 * DynamicItem in items, then an optional load-more row while more pages remain. Pages arrive
 * through appendData, which advances pageIndex and clears the loading flag. getView sets that flag
 * when it binds the load-more row and sends the next page request. Posts published locally enter
 * at the top through onPublishData, and the PublishListener callbacks then update their upload
 * state and redraw through notifyDataSetChanged.
 */
package com.galmeto.meshow.discovery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.callback.PublishListener;
import com.galmeto.meshow.dynamic.ContentFormatter;
import com.galmeto.meshow.dynamic.DynamicEmoManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.room.mode.AudioChatMessage;
import com.galmeto.meshow.room.mode.ImageChatMessage;
import com.galmeto.meshow.room.mode.NewsMessage;
import com.galmeto.meshow.room.mode.PlaybackListener;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.room.mode.VideoChatMessage;
import com.galmeto.meshow.room.mode.VideoDynamic;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoadListener;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("rawtypes")
public class DiscoveryAdapter extends BaseAdapter implements PublishListener, PlaybackListener, ImageLoadListener {

	/**
	 * Package-visible so the row click listeners can use it to start activities; it is null after
	 * release.
	 */
	Context context;

	private ListView listView;
	private ImageView emptyView;
	/**
	 * Raw list of DynamicItem; list row n shows items.get(n - 1) because row 0 is the header.
	 */
	private ArrayList items;

	/**
	 * Picks the user id for page requests: 0 asks with the session user's id, 1 asks with user id
	 * 0. resetLoadMode sets it back to 0, and each row stores it in its view tags.
	 */
	private int loadMode;
	/**
	 * Number of batches appended since the last clear; the next load-more request asks for page
	 * pageIndex + 1.
	 */
	private int pageIndex;
	/**
	 * Compared with pageIndex, so it counts pages; while it is greater, a load-more row is added
	 * after the posts.
	 */
	private int totalCount;
	/**
	 * Set when the load-more row sends a request and cleared by appendData, so rebinding that row
	 * doesn't send the request twice.
	 */
	private boolean loading;
	private boolean loadFailed;
	private boolean refreshing;

	private ContentFormatter contentFormatter;

	private static final int TYPE_PUBLISH = 0;
	private static final int TYPE_ITEM = 1;
	private static final int TYPE_LOADMORE = 2;

	/**
	 * Row count from the last getCount call; getItemViewType reads it to find the load-more row,
	 * so it relies on getCount having run first.
	 */
	private int itemCount = 0;

	private ImageCacheConfig pictureCache;
	private ImageLoader largeImageLoader;
	private ImageLoader avatarImageLoader;

	private RoomPopper popLayout;

	@SuppressWarnings("unchecked")
	public DiscoveryAdapter(Context context, ListView listView, ImageView emptyView) {

		this.context = context;
		this.listView = listView;
		this.emptyView = emptyView;
		items = new ArrayList();

		UserCardInfo tmpInfo = new UserCardInfo();
		tmpInfo.setText("");
		contentFormatter = new ContentFormatter(this.context, new DynamicEmoManager(this.context),
				30.0f, tmpInfo);

		pictureCache = new ImageCacheConfig("picture");
		pictureCache.cacheDir = ImageCacheFactory.getCacheDir(this.context);
		
		// Decode size for post pictures: three quarters of the short screen side minus 22dp.
		// Example: a short side of 1080 px at density 3 gives 1080 - 66 = 1014, and 1014 * 0.75 =
		// 760.5 truncates to 760.
		int picWidth = (int)((AppPaths.screenShortSide - (int)(AppPaths.displayDensity * 22.0f +0.5f)) * 0.75);
		largeImageLoader = new ImageLoader(this.context, picWidth, picWidth);
		largeImageLoader.setImageDisplayer(new ImageDisplayer(context, pictureCache));
		largeImageLoader.getImageDisplayer().clearCache();
		largeImageLoader.setLoadingImage(R.drawable.kk_logo);
		// Only the picture loader reports loads back, so onImageLoaded restyles post images but
		// never avatars.
		largeImageLoader.setImageLoadListener(this);

		avatarImageLoader = new ImageLoader(this.context, 0, 0);
		avatarImageLoader.setImageDisplayer(new ImageDisplayer(context, pictureCache));
		avatarImageLoader.setLoadingImage(R.drawable.kk_default_avatar_small_men);

		// Starts with just the header row.
		itemCount = 1;
		
		popLayout = new RoomPopper(listView);

		notifyDataSetChanged();
	}

	/**
	 * Asks for page 1 with the session user's id.
	 */
	public static void requestFirstPage() {
		HttpManager.getInstance().buildLockRequest(UserSession.getInstance().getUserId(), 1,
				true);
	}

	public static void initStatic() {
		
	} 

	public static void releaseStatic() {
		
	}

	/**
	 * Also resets pageIndex, so the next load-more request asks for page 1 again.
	 */
	public void clearItems() {
		items.clear();
		pageIndex = 0;
		notifyDataSetChanged();
	}

	public void setTotalCount(int total) {
		totalCount = total;
	}

	/**
	 * Marks the matching post as uploading without redrawing; the row shows the change at its next
	 * bind.
	 */
	@Override
	public void onProgress(int progress, long sendid) {
		Logger.info(TAG, "uploading====" + sendid + ":" + progress);
		for (Iterator it = items.iterator(); it.hasNext();) {
			DynamicItem item = (DynamicItem) it.next();
			if (item.getSendTime() == sendid) {
				item.setUploadState(0);
				break;
			}
		}
	}

	/**
	 * Marks the first post whose send time equals sendid as uploading and redraws at once; the
	 * send time serves as the upload id in all these callbacks.
	 */
	@Override
	public void onStart(long sendid) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			DynamicItem item = (DynamicItem) it.next();
			if (item.getSendTime() == sendid) {
				item.setUploadState(0);
				notifyDataSetChanged();
				break;
			}
		}
	}

	private OnClickListener itemClickListener;
	private OnLongClickListener itemLongClickListener;
	private OnClickListener publishClickListener;
	private OnClickListener mediaClickListener;
	private OnClickListener commentClickListener;
	private OnClickListener rewardClickListener;

	public void setItemClickListener(OnClickListener l) {
		itemClickListener = l;
	}

	public void setItemLongClickListener(OnLongClickListener l) {
		itemLongClickListener = l;
	}
	
	/**
	 * Once a real picture replaces the loading logo, swaps the CENTER_INSIDE placeholder look that
	 * getView set for a black background and FIT_CENTER.
	 */
	@Override
	public void onImageLoaded(ImageView imageView) {
		if (imageView != null) {
			imageView.setBackgroundResource(R.color.kk_background_black);
			imageView.setScaleType(ScaleType.FIT_CENTER);
		}
	}

	/**
	 * Each call counts as one page. Example: with pageIndex 1 and totalCount 3, a batch of 20
	 * makes pageIndex 2 and keeps the load-more row; after one more batch pageIndex equals
	 * totalCount and the row goes away. A null batch returns before the flags are reset, so
	 * loading stays set.
	 */
	public void appendData(ArrayList reslist) {

		if (reslist == null) {
			Logger.info(TAG, "append data is null ");
			return;
		}

		Logger.info(TAG, "append data for adapter list size=" + reslist.size());
		if (refreshing) {
			items.clear();
			pageIndex = 0;
		}

		pageIndex++;

		loading = false;
		loadFailed = false;
		refreshing = false;
		items.addAll(reslist);
		notifyDataSetChanged();
	}

	private static final String TAG = DiscoveryAdapter.class.getSimpleName();

	/**
	 * Builds a message from each newsList entry that has a mediaSource, chosen by mediaType: 0 or
	 * 1 image, 2 video chat, 3 video post, 4 or 5 audio. Other types are skipped. Each message
	 * gets this adapter as its listener and status 2, and its feed item goes to index 0 before
	 * RoomModeManager sends it. Because every item goes to index 0, the order flips: entries [A,
	 * B] end up as B then A above the existing posts.
	 */
	@Override
	public void onPublishData(JSONObject publishDataDic) {

		Logger.debug("publishDataDic",publishDataDic.toString());
		if (publishDataDic.toString() != null) {
			try {

				JSONObject obj = new JSONObject(publishDataDic.toString());
				
				if (obj.has("newsList")) {
					JSONArray newsArray = obj.getJSONArray("newsList");
					for (int i = 0; i < newsArray.length(); i++) {
						JSONObject newsMsg = (JSONObject) newsArray.getJSONObject(i);
						NewsMessage message = null;
						if (newsMsg.has("mediaSource")) {
							JSONObject source = (JSONObject) newsMsg.getJSONObject("mediaSource");
							int mediaType = source.getInt("mediaType");
							switch (mediaType) {
							case 0:
							case 1:
								message = new ImageChatMessage(newsMsg);
								break;
							case 2:
								message = new VideoChatMessage(newsMsg);
								break;
							case 3:
								message = new VideoDynamic(newsMsg);
								break;
							case 4:
							case 5:
								message = new AudioChatMessage(newsMsg);
								break;
							}

							if (message != null && items != null) {
								message.setListener(this);
								message.setStatus(2);
								items.add(0, message.buildFeedItem());
								RoomModeManager.getInstance().send(message);
							}
						}
					}
				}
				
				// Hides the empty placeholder and jumps to row 0 so the new posts just below the
				// header are in view.
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				
				notifyDataSetChanged();
				listView.setSelection(0);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	// true when the matching item lies more than two rows away from the last bound position
	@Override
	public boolean isOutOfVisibleRange(String sendId) {
		// Finds the post by comparing its image URL with sendId; its row is i + 1 because of the
		// header. Example: with lastPosition 10, a match at index 5 is row 6, below 8, so true; a
		// match at index 8 is row 9, inside 8..12, so false. No match gives false.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				if (TextUtils.equals(((DynamicItem) items.get(i)).getImageUrl(), sendId)) {
					if (i + 1 > lastPosition + 2 || i + 1 < lastPosition - 2) {
						return true;
					}
					break;
				}
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public ArrayList getItems() {
		return items;
	}

	/**
	 * Sets the matching post to state 1, which getView renders with full click handling and the
	 * comment/reward bar, then redraws through handler.
	 */
	@Override
	public void onPause(long sendid) {
		Logger.info(TAG, "onUpLoadComplete===" + sendid);
		for (Iterator it = items.iterator(); it.hasNext();) {
			DynamicItem item = (DynamicItem) it.next();
			if (item.getSendTime() == sendid) {
				item.setUploadState(1);
				handler.sendEmptyMessage(0);
				break;
			}
		}

	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			notifyDataSetChanged();
		};
	};
	
	public void setPublishClickListener(OnClickListener l) {
		publishClickListener = l;
	}

	public void resetLoadMode() {
		loadMode = 0;
	}
	
	/**
	 * Sets the matching post to state 2, which getView renders as the re-upload state with a retry
	 * click on the state bar.
	 */
	@Override
	public void onSeek(long sendid) {
		Logger.info(TAG, "onUpLoadError===" + sendid);
		for (Iterator it = items.iterator(); it.hasNext();) {
			DynamicItem item = (DynamicItem) it.next();
			if (item.getSendTime() == sendid) {
				item.setUploadState(2);
				handler.sendEmptyMessage(0);
				break;
			}
		}

	}

	public void setMediaClickListener(OnClickListener l) {
		mediaClickListener = l;
	}

	public void setCommentClickListener(OnClickListener l) {
		commentClickListener = l;
	}

	/**
	 * Only media types 2 and 4 get in-row players in getView, so only those are stopped and reset;
	 * null entries are skipped.
	 */
	public void pauseAllMedia() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				if (items.get(i) == null) {
					continue;
				}
				if (((DynamicItem) items.get(i)).getMediaType() == 2
						|| ((DynamicItem) items.get(i)).getMediaType() == 4) {
					((DynamicItem) items.get(i)).stopPlaying();
					((DynamicItem) items.get(i)).resetPlayState();
					continue;
				}

			}
		}
	}

	public void setRewardClickListener(OnClickListener l) {
		rewardClickListener = l;
	}

	/**
	 * With no items only the header row exists. Otherwise the count is the header plus the items
	 * plus a load-more row while totalCount > pageIndex. Example: 20 items, pageIndex 1 and
	 * totalCount 3 give 22 rows, with load-more at position 21. The empty case returns without
	 * updating itemCount.
	 */
	@Override
	public int getCount() {
		if (items == null || items.size() == 0) {// first list item for publish info
			return 1;
		}
		itemCount = items.size() + 1;
		if (totalCount > pageIndex) {
			itemCount++;
		}
		Logger.info(TAG, "dis count = " + itemCount);

		return itemCount;
	}

	/**
	 * Rows don't go through getItem; getView reads items directly, and the click listeners receive
	 * the item through view tags.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Only after release has nulled items.
		if (items == null) {
			return -1;
		}
		if (position == 0) {
			return TYPE_PUBLISH;
		} else if (totalCount > pageIndex && position == itemCount - 1) {
			return TYPE_LOADMORE;
		}
		return TYPE_ITEM;
	}

	/**
	 * One view type per TYPE_ constant, so the ListView only hands getView a recycled view
	 * inflated for the same type, which the ViewHolder fields depend on.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	/**
	 * Position of the most recent getView call; when scrolling up this is a top row, not the
	 * bottom one.
	 */
	private int lastPosition = 0;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		lastPosition = position;
		
		int viewtype = getItemViewType(position);

		ViewHolder holder = null;
		// Only the fields for the inflated type are filled, so a holder's fields for the other
		// types stay null.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (viewtype) {
			case TYPE_PUBLISH:
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_discovery_publish, null);
				holder.publishRoot = convertView.findViewById(R.id.root);
				break;
			case TYPE_ITEM:
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_item, null);
				holder.itemRoot = convertView.findViewById(R.id.root);
				holder.userInfo = convertView.findViewById(R.id.item_userinfo);
				holder.message = convertView.findViewById(R.id.message);
				holder.avatar = (RoundAngleImageView)convertView.findViewById(R.id.avatar);
				holder.nameText = (TextView)convertView.findViewById(R.id.name);
				holder.recImage = (ImageView) convertView.findViewById(R.id.isrec);
				holder.levelA = (ImageView) convertView.findViewById(R.id.a_lv);
				holder.levelR = (ImageView) convertView.findViewById(R.id.r_lv);
				holder.timeText = (TextView) convertView.findViewById(R.id.time);
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.imagePlay = (ImageView) convertView.findViewById(R.id.image_play);
				holder.mediaLoading = (ImageView) convertView.findViewById(R.id.media_loading);
				holder.contentText = (TextView) convertView.findViewById(R.id.text);
				holder.operation = convertView.findViewById(R.id.item_operation);
				holder.media = convertView.findViewById(R.id.media);
				holder.mediaIcon = (ImageView) convertView.findViewById(R.id.media_icon);
				holder.mediaLength = (TextView)convertView.findViewById(R.id.media_length);
				holder.comment = convertView.findViewById(R.id.comment);
				holder.commentNum = (TextView)convertView.findViewById(R.id.comment_num);
				holder.reward = convertView.findViewById(R.id.reward);
				holder.rewardNum = (TextView)convertView.findViewById(R.id.reward_num);
				holder.itemState = convertView.findViewById(R.id.item_state);
				holder.itemStateImage = (ImageView) convertView.findViewById(R.id.item_state_image);
				holder.itemStateText = (TextView)convertView.findViewById(R.id.item_state_text);
				break;
			case TYPE_LOADMORE:
				convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_list_loadmore, null);
				holder.loadingMore = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
				holder.loadingInfo = (TextView) convertView.findViewById(R.id.loading_more_info);
				break;
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding the load-more row is what sends the next page request. While a request is out
		// nothing changes. If loadFailed is set, the row shows the failure text once and clears
		// the flag, so the next bind sends a new request.
		if (viewtype == TYPE_LOADMORE) {
			if (!loading) {
				if (!loadFailed) {
					loading = true;
					holder.loadingMore.setVisibility(View.VISIBLE);
					holder.loadingInfo.setVisibility(View.VISIBLE);
					holder.loadingInfo.setText(R.string.kk_loading);
					if (loadMode == 0) {
						HttpManager.getInstance()
								.buildLockRequest(UserSession.getInstance().getUserId(), pageIndex + 1, false);
					} else if (loadMode == 1) { // user id 0
						HttpManager.getInstance().buildLockRequest(0, pageIndex + 1, false);
					}
				} else {
					holder.loadingMore.setVisibility(View.GONE);
					holder.loadingInfo.setVisibility(View.VISIBLE);
					holder.loadingInfo.setText(R.string.kk_load_failed);
					loadFailed = false;
				}
			}
			return convertView;
		}

		switch (viewtype) {
		case TYPE_PUBLISH:
			// The header row stays in the list but shows nothing.
			holder.publishRoot.setVisibility(View.GONE);
			break;
		case TYPE_ITEM:
			DynamicItem item = (DynamicItem) items.get(position - 1);
			if (item == null) {
				break;
			}
			
			// A recycled row still carries the item it last showed; that item is unbound from
			// these views before the new item takes them.
			if (holder.message.getTag() != null) {
				((DynamicItem)holder.message.getTag()).unbindViews();
			}
			
			holder.message.setTag(item);
			// Tags keyed by string resource ids carry loadMode and the item's list index (position
			// - 1) to the click listeners.
			holder.message.setTag(R.string.kk_news_idx_tag, loadMode);
			holder.message.setTag(R.string.kk_attention, position - 1);
			
			// Square post image as wide as the short screen side minus 22dp, e.g. 1014 by 1014 for
			// 1080 px at density 3. It shows the centered logo until the picture loads.
			LayoutParams layoutParams = (LayoutParams)holder.image.getLayoutParams();
			layoutParams.width = (int)(AppPaths.screenShortSide - AppPaths.displayDensity * 22.0f);
			layoutParams.height = layoutParams.width;
			holder.image.setLayoutParams(layoutParams);
			holder.image.setBackgroundResource(R.color.kk_image_bg_color);
			holder.image.setImageResource(R.drawable.kk_logo);
			holder.image.setScaleType(ScaleType.CENTER_INSIDE);
			holder.image.setTag(item);
			holder.image.setTag(R.string.kk_news_idx_tag, loadMode);
			holder.image.setTag(R.string.kk_attention, position - 1);
			
			holder.media.setTag(R.string.kk_news_idx_tag, loadMode);
			holder.media.setTag(R.string.kk_attention, position - 1);
			
			// Click wiring by upload state: 1 gets click and long click, 2 gets only long click,
			// and any other state gets none. The media-type branches below may replace the image
			// listeners for state 1.
			if (item.getUploadState() == 1) {
				holder.message.setOnClickListener(itemClickListener);
				holder.message.setOnLongClickListener(itemLongClickListener);
				holder.image.setOnLongClickListener(itemLongClickListener);
				holder.image.setOnClickListener(itemClickListener);
			} else if (item.getUploadState() == 2) {
				holder.message.setOnClickListener(null);
				holder.message.setOnLongClickListener(itemLongClickListener);
				holder.image.setOnLongClickListener(itemLongClickListener);
				holder.image.setOnClickListener(null);
			} else {
				holder.message.setOnClickListener(null);
				holder.message.setOnLongClickListener(null);
				holder.image.setOnClickListener(null);
				holder.image.setOnLongClickListener(null);
			}

			// rec and avatar
			if (item.isRecommended()) {
				holder.recImage.setVisibility(View.VISIBLE);
			} else {
				holder.recImage.setVisibility(View.GONE);
			}
			
			// Without an avatar URL the gender default is shown, and for the session user's own
			// posts the session avatar is loaded over it.
			if (!TextUtils.isEmpty(item.getAvatarUrl())) {
				avatarImageLoader.loadImage(item.getAvatarUrl(), holder.avatar);
			} else {
				holder.avatar.setImageResource(item.getGender() == 1 ? R.drawable.kk_default_avatar_big_men : R.drawable.kk_default_avatar_big_women);
				if (item.getUserId() == UserSession.getInstance().getUserId()) {
					avatarImageLoader.loadImage(UserSession.getInstance().getAvatarUrl(), holder.avatar);
				}
			}

			// name
			if (item.getNickname() != null) {
				holder.nameText.setText(item.getNickname());
			}

			int lp = MeshowUtil.getActorLevelIcon(item.getActorLevel());
			int lr = MeshowUtil.getLevelDrawable(item.getRichLevel());

			holder.levelA.setImageResource(lp);
			holder.levelR.setImageResource(lr);

			holder.userInfo.setOnClickListener(new UserCardClickListener(this, item));

			// time
			if (item.getSendTime() != 0) {
				holder.timeText.setText(MeshowUtil.formatTimeAgo(context, item.getSendTime()));
			}

			holder.image.setBackgroundResource(R.color.kk_image_bg_color);

			// For types other than 4, the source order is the cached file path, then an http URL
			// through the loader, then the local image file decoded directly. With no image URL
			// the photo URL is tried, and with neither the image is hidden. Type 4 always shows
			// the image, with a fixed picture when there is no URL.
			if (item.getMediaType() != 4) {
				if (!TextUtils.isEmpty(item.getImageUrl())) {
					holder.image.setVisibility(View.VISIBLE);
					if (item.getCachedImagePath() != null) {
						BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable.createFromPath(item.getCachedImagePath());
						if (drawable != null) {
							holder.image.setBackgroundResource(R.color.kk_background_black);
							holder.image.setScaleType(ScaleType.CENTER_CROP);
							holder.image.setImageBitmap(drawable.getBitmap());
						}

					} else {
						if (item.getImageUrl().startsWith("http")) {
							largeImageLoader.loadImage(item.getImageUrl(), holder.image);
						} else {
							BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable.createFromPath(item.getImageFilePath());
							if (drawable != null) {
								holder.image.setBackgroundResource(R.color.kk_background_black);
								holder.image.setScaleType(ScaleType.CENTER_CROP);
								holder.image.setImageBitmap(drawable.getBitmap());
							}
						}
					}
				} else if (item.getPhotoUrl() != null) {
					holder.image.setVisibility(View.VISIBLE);
					if (item.getPhotoUrl().startsWith("http")) {
						largeImageLoader.loadImage(item.getPhotoUrl(), holder.image);
					} else {
						holder.image.setImageDrawable(BitmapDrawable.createFromPath(item.getPhotoUrl()));
					}
				} else {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setVisibility(View.VISIBLE);
				if (item.getImageUrl() != null) {
					largeImageLoader.loadImage(item.getImageUrl(), holder.image);
				} else {
					holder.image.setImageResource(R.drawable.kk_room_chat_say_big_pic);
				}
			}

			int mediaType = item.getMediaType();

			// Clears every media overlay first so a recycled row doesn't keep the previous post's
			// animation or icons; the branches below turn on only what this type uses.
			holder.image.clearAnimation();
			holder.mediaIcon.clearAnimation();
			holder.itemState.setVisibility(View.GONE);
			holder.mediaIcon.setVisibility(View.GONE);
			holder.mediaLength.setVisibility(View.GONE);
			holder.mediaLoading.clearAnimation();
			holder.mediaLoading.setVisibility(View.GONE);
			holder.imagePlay.setVisibility(View.GONE);

			if (mediaType == 0 || mediaType == 1) {

				holder.mediaLoading.setVisibility(View.INVISIBLE);

				// A photo opens the photo viewer.
				if (item.getUploadState() == 1) {
					holder.image.setTag(item);
					holder.image.setOnClickListener(publishClickListener);
					holder.image.setOnLongClickListener(itemLongClickListener);
				}
			} else if (mediaType == 3) {
				RelativeLayout.LayoutParams imagePlayParams = (RelativeLayout.LayoutParams) holder.imagePlay
						.getLayoutParams();
				// Centres the play overlay as if it were 120 px tall: with a 1014 px image the top
				// margin is (1014 - 120) / 2 = 447.
				imagePlayParams.setMargins(0, (((RelativeLayout.LayoutParams) (holder.image.getLayoutParams())).height - 120) / 2, 0, 0);
				holder.imagePlay.setVisibility(View.VISIBLE);
				if (item.getUploadState() == 1) {
					holder.image.setTag(item);
					holder.image.setOnClickListener(itemClickListener);
					holder.image.setOnLongClickListener(itemLongClickListener);
				}
			} else if (mediaType == 2 || mediaType == 4) {
				holder.mediaIcon.setVisibility(View.VISIBLE);
				holder.mediaLength.setVisibility(View.VISIBLE);
				// Only finished posts get the player views. The item keeps the icon, length and
				// loading views so it can update them during playback. showPaused, showPlaying or
				// showStopped then restores the look for playState 2, 1 or anything else.
				if (item.getUploadState() == 1) {
					item.setImageView(null);
					item.setMediaIconView(holder.mediaIcon);
					item.setLengthView(holder.mediaLength);
					item.setLoadingView(holder.mediaLoading);

					AnimationDrawable animDraw = (AnimationDrawable) context.getResources().getDrawable(
							R.anim.kk_room_chat_voice_animation_paly);
					item.setPlayAnimation(animDraw);

					// One turn every 3000 ms around the view's centre, repeating endlessly (a
					// repeat count of -1 is Animation.INFINITE).
					RotateAnimation rotate = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
							Animation.RELATIVE_TO_SELF, 0.5f);
					LinearInterpolator lin = new LinearInterpolator();
					rotate.setInterpolator(lin);
					rotate.setDuration(3000);
					rotate.setRepeatCount(-1);
					item.setLoadingAnimation(rotate);
					holder.mediaLoading.setAnimation(rotate);

					holder.mediaIcon.setImageDrawable(null);
					holder.mediaIcon.setBackgroundDrawable(animDraw);

					holder.media.setTag(item);
					holder.media.setOnClickListener(mediaClickListener);
					holder.media.setOnLongClickListener(itemLongClickListener);

					holder.image.setScaleType(ScaleType.FIT_CENTER);
					holder.image.setTag(item);
					holder.image.setOnClickListener(publishClickListener);
					holder.image.setOnLongClickListener(itemLongClickListener);

					if (item.getPlayState() == 2) {
						item.showPaused();
					} else if (item.getPlayState() == 1) {
						item.showPlaying();
					} else {
						item.showStopped();
					}
					holder.mediaLength.setText(MeshowUtil.formatLongNumber(item.getMediaLength()));
				}
			}

			if (item.getContent() != null) {
				// When the formatter returns true, the image area switches to a fixed background
				// picture and replaces whatever was loaded above.
				if (contentFormatter.format(holder.contentText, item.getContent())) {
					holder.image.setVisibility(View.VISIBLE);
					holder.image.setImageResource(R.drawable.kk_dynamic_level_update_bg);
				}
			} else {
				holder.contentText.setText("");
			}

			// comment, reward
			
			holder.comment.setTag(item);
			holder.comment.setOnClickListener(commentClickListener);
			holder.commentNum.setText(String.valueOf(item.getCommentCount()));

			holder.reward.setTag(item);
			holder.reward.setTag(R.string.activity_notify, position - 1);
			holder.reward.setOnClickListener(rewardClickListener);
			holder.rewardNum.setText(MeshowUtil.formatLongNumber(item.getRewardCount()));
			
			// States -1 and 1 show the comment/reward bar. State 0 shows the uploading bar and
			// removes clicks. State 2 shows the re-upload bar, and tapping it retries through
			// UploadRetryClickListener.
			if (item.getUploadState() == -1 || item.getUploadState() == 1) {
				holder.operation.setVisibility(View.VISIBLE);
				holder.itemState.setVisibility(View.GONE);

			} else if (item.getUploadState() == 0) {
				holder.operation.setVisibility(View.GONE);
				holder.itemState.setVisibility(View.VISIBLE);
				holder.itemStateImage.setVisibility(View.GONE);
				holder.itemStateText.setText(R.string.kk_discovery_uploading);
				
				holder.itemState.setOnClickListener(null);
				
				holder.message.setOnClickListener(null);
				holder.image.setOnClickListener(null);

			} else if (item.getUploadState() == 2) {
				holder.operation.setVisibility(View.GONE);
				holder.itemState.setVisibility(View.VISIBLE);
				holder.itemStateImage.setVisibility(View.VISIBLE);
				holder.itemStateText.setText(R.string.kk_discovery_reupload);
				
				long id = item.getSendTime();
				holder.message.setOnClickListener(null);
				holder.image.setOnClickListener(null);
				holder.itemState.setOnClickListener(new UploadRetryClickListener(this, item, id, holder, item));
				
			}

			break;
		}

		return convertView;
	}

	/**
	 * Closes both image displayers, clears RoomModeManager and detaches from the list. items and
	 * context end up null, so the adapter must not be used after this.
	 */
	public void release() {
		if (largeImageLoader != null) {
			largeImageLoader.setImageLoadListener(null);
			largeImageLoader.getImageDisplayer().close();
			largeImageLoader = null;
		}
		
		if (avatarImageLoader != null) {
			avatarImageLoader.getImageDisplayer().close();
			avatarImageLoader = null;
		}		
		
		RoomModeManager.getInstance().clear();

		context = null;
		itemCount = 0;

		listView.setAdapter(null);

		if (items != null) {
			items.clear();
		}
		items = null;
	}

	public void refresh() {
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the same list object as getItems.
	 */
	public List getList(){
		return items;
	}
}
