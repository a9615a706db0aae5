/*
 * Binds a user's feed items to list rows and pages through them. getView inflates one of two row
 * layouts and caches their views in DynamicViewHolder. Item rows get date and year headers, text
 * through ContentFormatter, a square picture from ImageLoader or a local file, and media controls
 * wired to the caller's listeners. Binding the load-more row enqueues a request for the next page,
 * and addDynamicList then appends the page, advances mPageIdx and clears the loading flag.
 * getCount must run before getItemViewType, because the latter reads the cached mCount; deletion
 * goes through showDeleteDialog and the two dialog listeners, which edit mDynamicList directly.
 */
package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.UserCardInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoadListener;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.widget.DialogBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 动态适配器
 */
public class DynamicAdapter extends BaseAdapter implements ImageLoadListener{

	private static final String TAG = DynamicAdapter.class.getSimpleName();

	/**
	 * View type ids; ListView uses them as indexes into its recycler, so they must stay below
	 * getViewTypeCount, which is 2.
	 */
	private final int TYPE_ITEM = 0;
	private final int TYPE_LOAD_MORE = 1;

	/**
	 * Cache settings for downloaded pictures; the constructor picks their directory.
	 */
	private ImageCacheConfig mPictureCache; // 大图缓存
	private ImageLoader mImageLoader;
	
	/**
	 * Listeners come from the caller through setters and are attached on each bind, so a later
	 * setter call only reaches rows bound after it.
	 */
	private View.OnClickListener mItemClickListener;
	private View.OnLongClickListener mItemLongClickListener;
	
    private View.OnClickListener mExtraClickListener;

    private View.OnClickListener mAttachClickListener;
	
	private View.OnClickListener mCommentClickListener;
	private View.OnClickListener mRewardClickListener;
	
	/**
	 * Backing list of DynamicItem, package-private so DeleteDialogListener can remove from it; the
	 * constructor and setItems store the caller's list itself rather than a copy.
	 */
	List mDynamicList = new ArrayList<DynamicItem>();
	/**
	 * Must be an Activity for DeleteDialogListener's finish call.
	 */
	Context mContext;

	/**
	 * mLoading is true while a next-page request is out; mLoadFailed marks a null or empty page so
	 * the load-more row shows the failure text once.
	 */
	private boolean mLoading;
	private boolean mLoadFailed;
	/**
	 * Row count last returned by getCount, read back by getItemViewType.
	 */
	private int mCount;
    /**
     * Items taken out by removeDynamicById since the last resetRemovedCount.
     */
    private int mRemovedCount = 0;

	/**
	 * mPageIdx counts the pages held, starting at 1; while it is below mMaxPage a load-more row is
	 * appended.
	 */
	private int mMaxPage;
	private int mPageIdx = 1;
	private final int mSortOrder = 0;
	private UserCardInfo mUserInfo;
	
	private final int mShowMode = 1;

	/**
	 * Holds the page requests enqueued from getView until releaseResponse flushes them.
	 */
	private StatsBuffer mResponseHolder = new StatsBuffer();

	/**
	 * Last position bound in getView; isOutOfVisibleRange measures distance from it.
	 */
	private int mLastPosition = 0;
	
	/**
	 * Renders item text into a TextView; the flag its bindContent returns decides whether a fixed
	 * picture replaces the item's image.
	 */
	private ContentFormatter mTextHighlighter;
	
	private DynamicEmoManager mListener;


	/**
	 * 构造函数<br>
	 * 
	 * @param context activity环境参数
	 * 
	 * @param dynamicList 要显示的数据源列表
	 */
	public DynamicAdapter(Context context, UserCardInfo user, List dynamicList, DynamicEmoManager listener) {
		mUserInfo = user;
		mContext = context;
		
		mDynamicList = dynamicList;
		
		mListener = listener;

		// Pictures are cached in the directory ImageCacheFactory picks for this context.
		mPictureCache = new ImageCacheConfig("picture"); // 大图片缓存等级
		// 选择缓存位置
		mPictureCache.cacheDir = ImageCacheFactory.getCacheDir(mContext);
		
		// 标准大图
		mImageLoader = new ImageLoader(mContext, (int) (AppPaths.displayDensity * 90), (int) (AppPaths.displayDensity * 75));
		
		// Both loader sizes scale with display density, e.g. 270 and 225 pixels at density 3; the
		// logo shows until a picture arrives.
		mImageLoader.setLoadingImage(R.drawable.kk_logo);
		mImageLoader.setImageDisplayer(new ImageDisplayer(mContext, mPictureCache));
		mImageLoader.getImageDisplayer().initCache();
		
		// The adapter itself receives the loader's onImageLoaded and isOutOfVisibleRange
		// callbacks.
		mImageLoader.setImageLoadListener(this);

		mTextHighlighter = new ContentFormatter(mContext, mListener, 30.0F, mUserInfo);

	}

	/**
	 * Called once a picture is set: swaps the placeholder look that getView applies (placeholder
	 * background, CENTER_INSIDE) for a black background with the picture fitted to the view.
	 */
	@Override
	public void onImageLoaded(ImageView imageView) {
		if (null != imageView) {
			imageView.setBackgroundResource(R.color.kk_background_black);
			imageView.setScaleType(ScaleType.FIT_CENTER);
		}
	}

	/**
	 * Clears the picture cache and drops the loader; getView calls mImageLoader without a null
	 * check, so no row may be bound after this.
	 */
	public final void release() {
		if (null != mImageLoader) {
			mImageLoader.getImageDisplayer().clearCache();
			mImageLoader = null;
		}
	}

	/**
	 * Last page index available; getCount and getItemViewType compare mPageIdx with it.
	 */
	public void setMaxPage(int maxPage) {
		mMaxPage = maxPage;
	}
	
	/**
	 * Builds a non-cancelable confirmation, so only its buttons close it; the positive button does
	 * nothing unless handler is non-null.
	 */
	@SuppressLint("ResourceAsColor")
	public void showDeleteDialog(Handler handler, DynamicItem dynamicInfo) {

		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setPositiveColor(R.color.kk_custom_dialog_btn_stake_color);
		builder.setMessage(R.string.delete_dynamic_info);
		builder.setPositiveButton(R.string.kk_delete_dynamic, new DeleteDialogListener(this, handler, dynamicInfo));
		builder.setNegativeButton(R.string.kk_cancel, new CancelDialogListener(this));
		builder.setCancelable(false);
		builder.create().show();
	}

	public void setItemClickListener(View.OnClickListener itemClickListener) {
		mItemClickListener = itemClickListener;
	}
	
	public void setItemLongClickListener(View.OnLongClickListener itemLongClickListener) {
		mItemLongClickListener = itemLongClickListener;
	}
	
	/**
	 * Appends one page. mPageIdx advances only if the list already held items, so the first page
	 * leaves it at 1: an empty list plus 20 items stays page 1, and the next 20 make it page 2. A
	 * null or empty page sets mLoadFailed instead; either way mLoading is cleared and the rows are
	 * redrawn, which rebinds the load-more row.
	 */
	public void addDynamicList(List list) {
		if (null != list && list.size() != 0) {
			if (mDynamicList.size() > 0) {
				mPageIdx++;
			}
			mDynamicList.addAll(list);
			Logger.info(TAG, "pageIdx=" + mPageIdx + ",maxPage=" + mMaxPage);
		} else {
			mLoadFailed = true;
		}
		mLoading = false;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Tells the loader whether a picture is still wanted. It takes the first item whose image URL
	 * equals id and reports it out of range when it lies more than two rows from the last bound
	 * position: with mLastPosition 10, rows 8 to 12 give false and row 13 gives true. An id
	 * matching no item gives false.
	 */
	@Override
	public boolean isOutOfVisibleRange(String id) {
		if (null != mDynamicList) {
			for (int i = 0; i < mDynamicList.size(); i++) {
				if (TextUtils.equals(((DynamicItem)mDynamicList.get(i)).getImageUrl(), id)) {
					if (i <= mLastPosition + 2 && i >= mLastPosition - 2) {
						return false;
					} else {
						return true;
					}
				}
			}
		}
		return false;
	}

    public int getRemovedCount() {
        return mRemovedCount;
    }

    /**
     * Removes only the first item with this id and counts it in mRemovedCount; an unknown id
     * changes nothing.
     */
    public void removeDynamicById(int id) {
        if (null != mDynamicList) {
            for (int i = 0; i < mDynamicList.size(); i++) {
                DynamicItem dynamic = (DynamicItem) mDynamicList.get(i);
                if (dynamic.getDynamicId() == id) {
                    mDynamicList.remove(i);
                    mRemovedCount++;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void setExtraClickListener(View.OnClickListener extraClickListener) {
        mExtraClickListener = extraClickListener;
    }

    public void resetRemovedCount() {
        mRemovedCount = 0;
    }

    public void setAttachClickListener(View.OnClickListener listener) {
        mAttachClickListener = listener;
    }

	public int getPageIdx() {
		return mPageIdx;
	}

	public void setCommentClickListener(View.OnClickListener commentListener) {
		mCommentClickListener = commentListener;
	}

	/**
	 * Returns the live list, not a copy; changes made through it need notifyDataSetChanged.
	 */
	public List getDynamicList() {
		return mDynamicList;
	}

	public void setRewardClickListener(View.OnClickListener onClickListener) {
		this.mRewardClickListener = onClickListener;
	}

	/**
	 * Resets mCount and empties the list; mPageIdx and mMaxPage keep their values.
	 */
	public void clearDynamicList() {
		mCount = 0;
        mDynamicList.clear();
        this.notifyDataSetChanged();
	}
	
	public void refresh() {
		this.notifyDataSetChanged();
	}

	/**
	 * A null or empty list gives 0 rows even when more pages exist. Otherwise one load-more row is
	 * added while mPageIdx < mMaxPage: 20 items on page 1 of 3 give 21 rows. The result is cached
	 * in mCount.
	 */
	@Override
	public int getCount() {
		if (null == mDynamicList || mDynamicList.size() == 0) {
			return 0;
		} else if (mPageIdx < mMaxPage) {
			mCount = mDynamicList.size() + 1; // '加载更多'item
		} else {
			mCount = mDynamicList.size();
		}
		
		Logger.info(TAG, "mCount=" + mCount + ",mDynamicList.size=" + mDynamicList.size());

		return mCount;
	}

	/**
	 * Returns the position itself, not the DynamicItem; getItemId does the same.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
        return 2; // TYPE_ITEM, TYPE_LOAD_MORE
    }

	/**
	 * Relies on mCount from the latest getCount, so the load-more row is the last one: with 21
	 * rows and more pages to come, position 20 is TYPE_LOAD_MORE. A null list returns -1.
	 */
	@Override
    public int getItemViewType(int position) {
        if (null == mDynamicList) {
            return -1;
        }
        if (mPageIdx < mMaxPage && position == mCount - 1) {
        	return TYPE_LOAD_MORE;
        } else {
        	return TYPE_ITEM;
        }
    }

	/**
	 * Type 0 gives the four-digit year. Type 1 gives month and day, as "MMM dd" in English and
	 * otherwise with the month and day strings from resources after each number. Any other type
	 * gives an empty string. Both use the device's default time zone, so equal strings mean the
	 * same local day.
	 */
	private String formatDate(Long date, int type) {
		String out = "";
		if (type == 0) {
			Date dateString = new Date(Long.valueOf(date));
			SimpleDateFormat df = new SimpleDateFormat("yyyy", java.util.Locale.US);
			out = df.format(dateString);
		} else if (type == 1) {
			Date dateString = new Date(Long.valueOf(date));
			if ( mContext
					.getResources().getConfiguration().locale.getLanguage().equals("en")) {
				SimpleDateFormat df = new SimpleDateFormat("MMM dd", java.util.Locale.US);
				out = df.format(dateString);
			} else {
				SimpleDateFormat df = new SimpleDateFormat("MM"
						+ mContext.getResources().getString(R.string.kk_month)
						+ "dd" + mContext.getResources().getString(R.string.kk_day),
						java.util.Locale.CHINA);
				out = df.format(dateString);
			}
		}
		return out;
	}

	/**
	 * Binds one row: a load-more row may trigger the next page request, while an item row gets its
	 * date and year headers, text, picture, media controls and comment and reward buttons.
	 * Visibility, scale type, tags and listeners are set on each bind because recycled rows still
	 * carry the previous item's state.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Recorded first so isOutOfVisibleRange sees the row being bound.
		mLastPosition = position;
		int viewType = getItemViewType(position);
		final DynamicViewHolder holder;
		
		// A new holder is filled only with its own layout's views; getViewTypeCount makes ListView
		// recycle rows only into the same type.
		if (convertView == null) {
			holder = new DynamicViewHolder(this);
			switch (viewType) {
			case TYPE_ITEM:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.kk_message_board_item, null);
				holder.contentView = convertView.findViewById(R.id.dynamic_content_view);
				holder.rootView = convertView.findViewById(R.id.root);
				holder.dateText = (TextView) convertView.findViewById(R.id.messagedate);
				holder.photoView = (ImageView) convertView.findViewById(R.id.messagephoto);
				holder.contentText = (TextView) convertView.findViewById(R.id.context);
				holder.replyText = (TextView) convertView.findViewById(R.id.reply);
				holder.commentView = convertView.findViewById(R.id.comment);
				holder.rewardView = convertView.findViewById(R.id.reward);

				holder.yearText = (TextView) convertView
						.findViewById(R.id.dynamicyear);
				holder.dynamicView = convertView.findViewById(R.id.dynamic);
				holder.yearLayout = convertView.findViewById(R.id.yearlayout);
				holder.mediaView = convertView.findViewById(R.id.media);
				holder.mediaIconView = (ImageView) convertView.findViewById(R.id.media_icon);
				holder.playImageView = (ImageView) convertView.findViewById(R.id.image_play);
				holder.mediaLengthText = (TextView) convertView.findViewById(R.id.media_length);
				holder.rewardNumText = (TextView) convertView.findViewById(R.id.reward_num);
				holder.mediaLoadingView = (ImageView) convertView.findViewById(R.id.media_loading);

				break;
			case TYPE_LOAD_MORE:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.kk_room_list_loadmore, null);
				holder.loadingProgress = (ProgressBar) convertView.findViewById(R.id.loading_more_progress);
			holder.loadingInfoText = (TextView) convertView.findViewById(R.id.loading_more_info);
				break;
			default:
				break;
			}
			// The holder travels as the row's tag, so recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (DynamicViewHolder) convertView.getTag();
		}
		// A load-more row sends a request only when none is out. After a failed page it shows the
		// failure text once and clears the flag, so the next bind of this row retries.
		if (viewType == TYPE_LOAD_MORE) {
			if (!mLoading) {
				if (mLoadFailed) {
					holder.loadingProgress.setVisibility(View.GONE);
					holder.loadingInfoText.setVisibility(View.VISIBLE);
					holder.loadingInfoText.setText(R.string.kk_load_failed);
					mLoadFailed = false;
				} else {
					mLoading = true;
                    holder.loadingProgress.setVisibility(View.VISIBLE);
                    holder.loadingInfoText.setVisibility(View.VISIBLE);
                    holder.loadingInfoText.setText(R.string.kk_loading);
					// Asks for page mPageIdx + 1 with 20 items; addDynamicList later advances
					// mPageIdx to match.
					ServerTask task = HttpManager.getInstance().newUserRequest(
							MeshowUtil.getVersionCode(mContext), mUserInfo.getUserId(),
							mPageIdx + 1, 20,
							false);
					if (task != null) {
						// The task is kept in mResponseHolder until releaseResponse flushes it.
						mResponseHolder.enqueue(task);
					}
				}
			}
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
			// At position 0 the "previous" item is the row's own item, so both comparisons with
			// the row above match there.
			DynamicItem dynamicInfo = (DynamicItem) mDynamicList.get(position);

			DynamicItem lastDynamicInfo = (DynamicItem) mDynamicList
					.get(position > 0 ? position - 1 : position);

			// Media binds hand this row's views to an item; the item last bound to the recycled
			// row detaches them before the row goes to a new item.
			if (null != holder.rootView.getTag()) {
				((DynamicItem)holder.rootView.getTag()).detachViews();
			}
			
			holder.rootView.setTag(dynamicInfo);
			// Click listeners read the item from the plain tag and its position from the tag under
			// the kk_attention key.
			holder.rootView.setTag(R.string.kk_attention, position);
			holder.rootView.setOnClickListener(mItemClickListener);
			holder.rootView.setOnLongClickListener(mItemLongClickListener);

			// Today and yesterday are formatted like item dates; yesterday is 86400000 ms, i.e. 24
			// hours, before now.
			Long timestamp = System.currentTimeMillis();
			String currYear = formatDate(timestamp, 0);
			String dateYear = formatDate(dynamicInfo.getCreateTime(), 0);
			String dateYearLast = formatDate(lastDynamicInfo.getCreateTime(), 0);

			String currTime = formatDate(timestamp, 1);
			String currTimeYesterday = formatDate(timestamp - 86400000, 1);
			String dateTime = formatDate(dynamicInfo.getCreateTime(), 1);

			String dateTimeLast = formatDate(
					((DynamicItem) mDynamicList.get(position > 0 ? position - 1
							: position)).getCreateTime(), 1);
			String nextTime = formatDate(
					((DynamicItem) mDynamicList
							.get(position < mDynamicList.size() - 1 ? position + 1
									: position)).getCreateTime(), 1);

			// The plain date is set first and replaced by "today" or "yesterday" only for dates in
			// the current year.
			holder.dateText.setText(formatDate(dynamicInfo.getCreateTime(), 1));
			if (currYear.equals(dateYear)) {
				if (currTime.equals(dateTime)) {
					holder.dateText.setText(mContext.getResources().getString(
							R.string.kk_dynamic_today));
				} else if (currTimeYesterday.equals(dateTime)) {
					holder.dateText.setText(mContext.getResources().getString(
							R.string.kk_dynamic_yesterday));
				}
			}
			// A row on the same day as the row above hides its date, so a date appears once per
			// day group; row 0 always shows it.
			if (dateTime.equals(dateTimeLast)) {
				if (position == mDynamicList.size() - 1 && position != 0) {
					holder.dateText.setVisibility(View.GONE);
				} else if (position != 0) {
					if (position > 0) {
						holder.dateText.setVisibility(View.GONE);
					}
				} else {
					holder.dateText.setVisibility(View.VISIBLE);
				}

			} else {
				holder.dateText.setVisibility(View.VISIBLE);
			}
			// A year header shows only for an item outside the current year whose year differs
			// from the row above; at row 0 the row above is itself, so the header stays hidden
			// there.
			if (!dateYear.equals(currYear)) {
				if (!dateYear.equals(dateYearLast)){
					holder.yearText.setText(dateYear + mContext.getResources().getString(R.string.kk_dynamic_year));
					holder.yearLayout.setVisibility(View.VISIBLE);
				} else {
					holder.yearLayout.setVisibility(View.GONE);
				}
			} else {
				holder.yearLayout.setVisibility(View.GONE);
			}

			// bindContent renders the text and returns a flag; when it is true, the
			// kk_dynamic_level_update_bg2 picture replaces the item's image.
			boolean hasUpdate = mTextHighlighter.bindContent(holder.contentText, dynamicInfo.getContent());
			
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) holder.photoView.getLayoutParams();
			// The picture is a square as wide as the screen's short side minus 22 dp: 720 pixels
			// at density 2 gives 676 by 676.
			param.width = (int)(AppPaths.screenShortSide - 22 * AppPaths.displayDensity) ;
			param.height = param.width ;
			
			holder.photoView.setLayoutParams(param);
			// Placeholder look, reset on every bind; onImageLoaded or a decoded file replaces it.
			holder.photoView.setBackgroundResource(R.color.kk_image_bg_color);
			holder.photoView.setImageResource(R.drawable.kk_logo);
			holder.photoView.setScaleType(ScaleType.CENTER_INSIDE);
			
			if (hasUpdate) {
				holder.photoView.setVisibility(View.VISIBLE);

				holder.photoView.setScaleType(ScaleType.CENTER_CROP);
				holder.photoView.setImageResource(R.drawable.kk_dynamic_level_update_bg2);
			} else {
				holder.photoView.setVisibility(View.VISIBLE);
				// For types other than 4 the cover URL is loaded first, and the picture is hidden
				// when there is none; the image URL checks below may then override it.
				if (dynamicInfo.getMediaType() != 4) {
					// 设置大图
					if (dynamicInfo.getCoverUrl() != null
							&& !dynamicInfo.getCoverUrl().trim().equals("")) {
						mImageLoader.loadImage(dynamicInfo.getCoverUrl(),
								holder.photoView);
					} else {
						holder.photoView.setVisibility(View.GONE);
					}
				} else {
					holder.photoView.setImageResource(R.drawable.kk_room_chat_say_big_pic);
				}
				
				// Picture sources in order: a cached file path, then an http URL through the
				// loader, then the local file path. With no image URL the cover URL is used,
				// downloaded when it starts with http and read as a file path otherwise.
				if (dynamicInfo.getMediaType() != 4) {
					if (null != dynamicInfo.getImageUrl()) {
						holder.photoView.setVisibility(View.VISIBLE);
						if (null != dynamicInfo.getCachedImagePath()) {
							// A file that can't be decoded leaves the placeholder in place.
							BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable
									.createFromPath(dynamicInfo.getCachedImagePath());
							if (null != drawable) {
								Bitmap bitmap = drawable.getBitmap();
								holder.photoView.setBackgroundResource(R.color.kk_background_black);
								holder.photoView.setScaleType(ScaleType.CENTER_CROP);
								holder.photoView.setImageBitmap(bitmap);
							}
						} else {
							if (dynamicInfo.getImageUrl().startsWith("http")) {
								mImageLoader.loadImage(dynamicInfo.getImageUrl(),
										holder.photoView);
							} else {
								BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable
										.createFromPath(dynamicInfo.getLocalImagePath());
								if (null != drawable) {
									Bitmap bitmap = drawable.getBitmap();
									holder.photoView.setBackgroundResource(R.color.kk_background_black);
									holder.photoView.setScaleType(ScaleType.CENTER_CROP);
									holder.photoView.setImageBitmap(bitmap);
								}
							}
						}
					} else if (dynamicInfo.getCoverUrl() != null) {
						holder.photoView.setVisibility(View.VISIBLE);
						if (dynamicInfo.getCoverUrl().startsWith("http")) {
							mImageLoader.loadImage(dynamicInfo.getCoverUrl(),
									holder.photoView);
						} else {
							holder.photoView
									.setImageDrawable(BitmapDrawable
											.createFromPath(dynamicInfo
													.getCoverUrl()));
						}
					} else {
						holder.photoView.setVisibility(View.GONE);
					}
				} else {
					// Type 4 shows the image URL when there is one, and the fixed chat picture
					// otherwise.
					if (null != dynamicInfo.getImageUrl()) {
						mImageLoader.loadImage(dynamicInfo.getImageUrl(), holder.photoView);
					} else {
						holder.photoView.setImageResource(R.drawable.kk_room_chat_say_big_pic);
					}
				}
				// Photo clicks carry the item and, under the kk_attention key, its position. A photo
				// opens the photo viewer (extra listener); media and video play in line (attach
				// listener).
				holder.photoView.setTag(dynamicInfo);
				holder.photoView.setTag(R.string.kk_attention, position);
				holder.photoView.setOnClickListener(mExtraClickListener);
				holder.photoView.setOnLongClickListener(mItemLongClickListener);
			}
			
			int type = dynamicInfo.getMediaType();
			// Animations and media views are reset before the type switch, since a recycled row
			// may still show another item's media controls.
			holder.photoView.clearAnimation();
			holder.mediaIconView.clearAnimation();
			holder.mediaIconView.setVisibility(View.GONE);
			holder.mediaLengthText.setVisibility(View.GONE);
			holder.mediaLoadingView.clearAnimation();
			holder.mediaLoadingView.setVisibility(View.GONE);
			holder.playImageView.setVisibility(View.GONE);
			// Types 0 and 1 open through the extra listener; type 3 shows a play badge and uses
			// the attach listener. Both rebind only when status is 1; otherwise the earlier photo
			// binding stands.
			if (type == 0
					|| type == 1) {
				holder.mediaLoadingView.setVisibility(View.INVISIBLE);
				if (dynamicInfo.getStatus() == 1) {
					holder.photoView.setTag(dynamicInfo);
					holder.photoView.setTag(R.string.kk_attention, position);
					holder.photoView.setOnClickListener(mExtraClickListener);
					holder.photoView.setOnLongClickListener(mItemLongClickListener);
				}
			} else if (type == 3) {
				holder.playImageView.setVisibility(View.VISIBLE);
				if (dynamicInfo.getStatus() == 1) {
					holder.photoView.setTag(dynamicInfo);
					holder.photoView.setTag(R.string.kk_attention, position);
					holder.photoView.setOnClickListener(mAttachClickListener);
					holder.photoView.setOnLongClickListener(mItemLongClickListener);
				}
			} else if (type == 4) {
				// Type 4 hands this row's views and new animations to the item so it can draw its
				// own state; play state 2 calls showPlayState, 1 calls showStopState, and any
				// other value calls showDefaultState.
				holder.mediaIconView.setVisibility(View.VISIBLE);
				holder.mediaLengthText.setVisibility(View.VISIBLE);
				dynamicInfo.setPhotoView(holder.photoView);
				dynamicInfo.setMediaIconView(holder.mediaIconView);
				dynamicInfo.setLengthView(holder.mediaLengthText);
				dynamicInfo.setLoadingView(holder.mediaLoadingView);

				AnimationDrawable voiceAnimation = loadVoiceAnimation();
				dynamicInfo.setVoiceAnimation(voiceAnimation);
				RotateAnimation rotationAnimation = createRotateAnimation();
				dynamicInfo.setLoadingAnimation(rotationAnimation);
				holder.mediaLoadingView.setAnimation(rotationAnimation);
				holder.mediaIconView.setImageDrawable(null);
				holder.mediaIconView.setBackgroundDrawable(voiceAnimation);
				holder.mediaView.setTag(dynamicInfo);
				holder.mediaView.setTag(R.string.kk_attention, position);
				holder.mediaView.setOnClickListener(mAttachClickListener);
				holder.mediaView.setOnLongClickListener(mItemLongClickListener);
				holder.photoView.setTag(dynamicInfo);
				holder.photoView.setTag(R.string.kk_attention, position);
				holder.photoView.setOnClickListener(mExtraClickListener);
				holder.photoView.setOnLongClickListener(mItemLongClickListener);

				if (dynamicInfo.getPlayState() == 2) {
					dynamicInfo.showPlayState();
				} else if (dynamicInfo.getPlayState() == 1) {
					dynamicInfo.showStopState();
				} else {
					dynamicInfo.showDefaultState();
				}
				holder.mediaLengthText.setText(MeshowUtil
						.formatLongNumber(dynamicInfo.getMediaDuration()));
			} else if (type == 2) {
				holder.mediaIconView.setVisibility(View.VISIBLE);
				holder.mediaLengthText.setVisibility(View.VISIBLE);
				if (dynamicInfo.getStatus() == 1) {
					dynamicInfo.setPhotoView((ImageView) null);
					dynamicInfo.setMediaIconView(holder.mediaIconView);
					dynamicInfo.setLengthView(holder.mediaLengthText);
					dynamicInfo.setLoadingView(holder.mediaLoadingView);

					AnimationDrawable voiceAnimation = loadVoiceAnimation();
					dynamicInfo.setVoiceAnimation(voiceAnimation);
					RotateAnimation rotationAnimation = createRotateAnimation();
					dynamicInfo.setLoadingAnimation(rotationAnimation);
					holder.mediaLoadingView.setAnimation(rotationAnimation);
					holder.mediaIconView.setImageDrawable(null);
					holder.mediaIconView.setBackgroundDrawable(voiceAnimation);
					holder.mediaView.setTag(dynamicInfo);
					holder.mediaView.setTag(R.string.kk_attention, position);
					holder.mediaView.setOnClickListener(mAttachClickListener);
					holder.mediaView.setOnLongClickListener(mItemLongClickListener);
					holder.photoView.setTag(dynamicInfo);
					holder.photoView.setTag(R.string.kk_attention, position);
					holder.photoView.setOnClickListener(mExtraClickListener);
					holder.photoView.setOnLongClickListener(mItemLongClickListener);

					if (dynamicInfo.getPlayState() == 2) {
						dynamicInfo.showPlayState();
					} else if (dynamicInfo.getPlayState() == 1) {
						dynamicInfo.showStopState();
					} else {
						dynamicInfo.showDefaultState();
					}
					holder.mediaLengthText.setText(MeshowUtil
							.formatLongNumber(dynamicInfo.getMediaDuration()));
				}
			}
			
			// The comment button carries only the item; the reward button also carries the
			// position.
			holder.commentView.setTag(dynamicInfo);
			holder.commentView.setOnClickListener(mCommentClickListener);
			holder.replyText.setText(String.valueOf(dynamicInfo.getCommentCount()));
			holder.rewardView.setTag(dynamicInfo);
			holder.rewardView.setTag(R.string.kk_attention, position);
			holder.rewardView.setOnClickListener(mRewardClickListener);
			holder.rewardNumText.setText(MeshowUtil.formatLongNumber(dynamicInfo.getRewardCount()));
		}

		return convertView;
	}

	/**
	 * The resource must be an animation-list because the drawable is cast to AnimationDrawable;
	 * each voice row gets its own drawable to hand to its item.
	 */
	private AnimationDrawable loadVoiceAnimation() {
		return (AnimationDrawable) mContext.getResources().getDrawable(
				R.anim.kk_room_chat_voice_animation_paly);
	}

	/**
	 * Spins a full turn around the view's center at a steady rate, one turn every 3 seconds; a
	 * repeat count of -1 repeats it without end.
	 */
	private static RotateAnimation createRotateAnimation() {
		RotateAnimation animation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(3000);
		animation.setRepeatCount(-1);
		return animation;
	}

	/**
	 * Flushes the page requests queued by getView.
	 */
	public void releaseResponse() {
		mResponseHolder.flush();
	}

	/**
	 * Shows list, shared with the caller, from now on.
	 */
	public void setItems(List list) {
		// notifyDataSetChanged is not called here, so the caller must call it; mPageIdx keeps its
		// value.
		mDynamicList = list;
	}

	public int getDynamicCount() {
		return mDynamicList.size();
	}

	/**
	 * A page request was sent from outside; the load-more row shows it as loading.
	 */
	public void showLoadingMore() {
		// With mLoading set, binding the load-more row sends no second request until
		// addDynamicList clears the flag.
		mLoadFailed = false;
		mLoading = true;
		notifyDataSetChanged();
	}

	/**
	 * The delete action of a row's menu: asks for confirmation, then deletes.
	 */
	public void handleItemAction(View view, DynamicItem item) {
		// view.getHandler() is null while the view is detached, and DeleteDialogListener then does
		// nothing.
		showDeleteDialog(view.getHandler(), item);
	}

	public List getDynamicItems() {
		return mDynamicList;
	}

	

	
}
