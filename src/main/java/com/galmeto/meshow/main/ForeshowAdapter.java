/*
 * Supplies the rows of the foreshow list from a list of ActivityPreview entries that grows one
 * page at a time. addData appends a page, marks the day headers, sets the end and failure flags,
 * and sets count to the list size plus one for the footer. When getView binds that footer while
 * nothing is loading, it queues the request for the next page on activity.taskRunner. Each data
 * row binds its preview to views held in a ViewHolder and attaches listeners that enter rooms,
 * open pages, subscribe or unsubscribe. items, count and the flags are changed only while holding
 * lock.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ActivityPreview;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * List adapter for the foreshow screen. It has one row per ActivityPreview in items, plus one trailing
 * footer row that shows the loading, failure or end-of-list state and asks for the next page.
 */
final class ForeshowAdapter extends BaseAdapter {
    /**
     * Monitor that guards items, count and the three flags. getView, addData, reset and getCount
     * all synchronize on it.
     */
    Object         lock = new Object();
    /**
     * Raw list of ActivityPreview entries in the order addData received them. getView takes the
     * last entry's getDuration() plus 1 as the start of the next page.
     */
    ArrayList      items;
    Context        context;
    ImageLoader    imageLoader;
    /**
     * Number of rows reported to the list. It is 0 before the first page and after reset, and
     * otherwise items.size() + 1 for the footer. For example, 6 items give a count of 7, with the
     * footer at position 6.
     */
    int            count = 0;
    /**
     * Set once a page with fewer than 6 entries arrives. The footer then shows the end text and
     * never requests again until reset.
     */
    boolean        noMoreData;
    /**
     * True from the moment getView queues a request until addData or reset runs, so binding the
     * footer again does not queue a second request.
     */
    boolean        loading;
    /**
     * Set when addData receives null. getView uses it once: it shows the failure text and clears
     * the flag, so the next footer bind requests again.
     */
    boolean        loadFailed;
    /**
     * Time text color for rows whose level is not 1.
     */
    private final int grayColor = Color.parseColor("#a9a9a9");
    /**
     * Button text color for subscribed rows.
     */
    private final int subscribedColor = Color.parseColor("#c5c5c5");
    final ForeshowActivity activity;
    
    ForeshowAdapter(ForeshowActivity activity, Context context) {
        items = new ArrayList();
        this.activity = activity;
        this.context = context;
        // Target size handed to the image loader. For example, a short side of 720 at density 2
        // gives w = 720 - 60 - 37 = 623 and h = 114.
        final int w = (int) (AppPaths.screenShortSide - 30 * AppPaths.displayDensity - 37);
        Logger.verbose(ForeshowActivity.TAG, "w = " + w);
        final int h = (int) (57 * AppPaths.displayDensity);
        imageLoader = new ImageLoader(context, w, h);
        ImageCacheConfig config = new ImageCacheConfig("picture");
        // The displayer caches images under the directory that ImageCacheFactory gives for this
        // context. reset can clear that cache through getImageDisplayer().
        config.cacheDir = ImageCacheFactory.getCacheDir(context);
        ImageDisplayer displayer = new ImageDisplayer(context, config);
        imageLoader.setImageDisplayer(displayer);
    }

    /**
     * Opens ChatRoom with the star's room (its user id) and the mode taken from getRoomMode(), then
     * reports the entry.
     */
    static void enterRoom(ForeshowAdapter adapter, ActivityPreview room) {
        Intent live = new Intent(adapter.context, ChatRoom.class);
        live.putExtra("roomId", room.getUserId());
        live.putExtra("roomMode", room.getRoomMode());
        adapter.context.startActivity(live);
        EventCodes.reportRoom(adapter.context, room.getUserId());
    }

    /**
     * Empties the list and clears all load flags under the lock. clearCache also clears the memory
     * image cache. With count at 0 no footer shows until addData runs again.
     */
    static void reset(ForeshowAdapter adapter, boolean clearCache) {
        synchronized (adapter.lock) {
            adapter.count = 0;
            if (adapter.imageLoader != null && clearCache) {
                adapter.imageLoader.getImageDisplayer().clearCache();
            }
            adapter.items.clear();
            adapter.loadFailed = false;
            adapter.loading = false;
            adapter.noMoreData = false;
        }
    }

    /**
     * Always returns null. getView reads items directly, and the row listener reads the preview
     * from the row tag instead.
     */
    @Override
    public final Object getItem(final int position) {
        return null;
    }

    /**
     * Ids are not used; every row reports 0.
     */
    @Override
    public final long getItemId(final int position) {
        return 0;
    }
    
    /**
     * Turns a millisecond timestamp into a day label. It returns the today string when the
     * timestamp falls on the current local calendar day. It returns the tomorrow string when its
     * yyyyMMdd matches that of now plus 86400000 ms. Otherwise it returns a month and day, with
     * the year added only when the year differs from the current one.
     */
    private String formatDate(long date) {
        Date today, roomCreateTime;
        SimpleDateFormat sdf;
        // Only the language code is compared, so every en locale, whatever its country, takes this
        // branch with US month names such as the MMM dd pattern.
        if (this.context.getResources().getConfiguration().locale.getLanguage().equals("en")) {
            long t = System.currentTimeMillis();
            today = new Date(t);
            roomCreateTime = new Date(date);
            if (today.getYear() == roomCreateTime.getYear() && today.getMonth() == roomCreateTime.getMonth() && today.getDate() == roomCreateTime.getDate()) {
                return activity.getString(R.string.kk_foreshow_today);
            } else if(new SimpleDateFormat("yyyyMMdd").format(t + 86400000).equals(new SimpleDateFormat("yyyyMMdd").format(date))){
                return activity.getString(R.string.kk_foreshow_tomorrow);
            } else {
                if (today.getYear() == roomCreateTime.getYear()) {
                    sdf = new SimpleDateFormat("MMM dd", Locale.US);
                } else {
                    sdf = new SimpleDateFormat("MMM dd ,yyyy", Locale.US);
                }
                return sdf.format(date);
            }
        } else {
            long t = System.currentTimeMillis();
            today = new Date(t);
            roomCreateTime = new Date(date);
            if (today.getYear() == roomCreateTime.getYear() && today.getMonth() == roomCreateTime.getMonth() && today.getDate() == roomCreateTime.getDate()) {
                return activity.getString(R.string.kk_foreshow_today);
            } else if(new SimpleDateFormat("yyyyMMdd").format(t + 86400000).equals(new SimpleDateFormat("yyyyMMdd").format(date))){
                return activity.getString(R.string.kk_foreshow_tomorrow);
            } else {
                // The month, day and year suffixes come from string resources and are placed into
                // the pattern after MM, dd and yyyy.
                if (today.getYear() == roomCreateTime.getYear()) { 
                    sdf = new SimpleDateFormat("MM" + activity.getString(R.string.kk_month) + "dd" + activity.getString(R.string.kk_day));
                } else {
                    sdf = new SimpleDateFormat("yyyy" + activity.getString(R.string.kk_year) + "MM" + activity.getString(R.string.kk_month) + "dd" + activity.getString(R.string.kk_day)); 
                }
                return sdf.format(date);
            }
        }
    }
    
    // flags the first item of each day so that a date header is shown for it
    private static void markDayHeaders(final ArrayList data) {
        // Runs over the whole list after every page. A page whose first entry shares the day of
        // the previous page's last entry therefore gets no second header.
        Iterator iter = data.iterator();
        // Starting from epoch 0 makes the first entry a header unless it falls on that same
        // calendar day.
        Date yesteday = new Date(0);
        while (iter.hasNext()) {
            ActivityPreview room = (ActivityPreview)iter.next();
            // getDuration() is read as a millisecond timestamp, as it is in formatDate and in the
            // HH:mm time shown on each row.
            Date today = new Date(room.getDuration());
            if (today.getYear() == yesteday.getYear() && today.getMonth() == yesteday.getMonth()
                    && today.getDate() == yesteday.getDate()) {
                room.setFirstOfDay(false);
            } else {
                room.setFirstOfDay(true);
            }
            // Each entry is compared only with the one before it, so one header per day requires
            // the entries to be grouped by day.
            yesteday = today;
        }
    }
    
    @Override
    public final View getView(final int position,  View convertView,  ViewGroup group) {
        // The lock is held for the whole bind, because the footer branch reads and changes loading
        // and loadFailed, and data rows index items against count.
        synchronized (lock) {
            ViewHolder holder = null;
            // New rows look up their views once and keep them in a ViewHolder tag. The single
            // click listener reads the ActivityPreview from itemView's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_activity_foreshow_item, null);
                holder = new ViewHolder(this);
                holder.day = (TextView) convertView.findViewById(R.id.day);
                holder.dayFirst = (TextView) convertView.findViewById(R.id.day_first);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.itemView = convertView.findViewById(R.id.item_view);
                holder.button = (Button) convertView.findViewById(R.id.btn);
                holder.thumb = (ImageView) convertView.findViewById(R.id.thumb);
                holder.progressBar = (ProgressBar) convertView.findViewById(R.id.loadmore_progress);
                holder.loadMoreText = (TextView) convertView.findViewById(R.id.loadmore_txt);
                holder.dataView = convertView.findViewById(R.id.data_view);
                holder.loadMoreView = convertView.findViewById(R.id.loadmore_view);
                holder.itemView.setOnClickListener(new ForeshowItemClickListener(this));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int len = items.size();
            // The last position is the footer. With 6 items count is 7, so position 6 lands here.
            // After reset count is 0, so no row takes this branch.
            if (position == count - 1) {
                holder.dataView.setVisibility(View.GONE);
                holder.loadMoreView.setVisibility(View.VISIBLE);
                // The end of the list takes priority over a failure, and neither case sends a
                // request.
                if (noMoreData) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.loadMoreText.setVisibility(View.VISIBLE);
                    holder.loadMoreText.setText(R.string.kk_foreshow_no_more_activity);
                } else if (loadFailed) {
                    // Cleared here so that the failure text shows only once and the next bind of
                    // the footer retries.
                    loadFailed = false;
                    holder.progressBar.setVisibility(View.GONE);
                    holder.loadMoreText.setVisibility(View.VISIBLE);
                    holder.loadMoreText.setText(R.string.kk_load_failed);
                } else {
                    // Only one request may be in flight. loading stays true until addData or reset
                    // clears it.
                    if (!loading) {
                        Logger.verbose(ForeshowActivity.TAG, "send get more data request");
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.loadMoreText.setVisibility(View.VISIBLE);
                        holder.loadMoreText.setText(R.string.kk_loading);
                        long startTime = 0;
                        loading = true;
                        int cnt = items.size();
                        if (cnt == 0) {
                            startTime = 0;
                        } else {
                            // The next page starts one millisecond after the last held entry. For
                            // example, a last getDuration() of 1000 gives a startTime of 1001. An
                            // empty list starts from 0.
                            startTime = ((ActivityPreview)items.get(cnt - 1)).getDuration() + 1;
                        }
                        ServerTask newCoinRequest = HttpManager.getInstance().newCoinRequest(6, startTime, 0);
                        // The request runs on the activity's taskRunner. This branch itself only
                        // marks loading and shows the loading text.
                        activity.taskRunner.enqueue(newCoinRequest);
                    }
                }
            } else {
                // A position below count - 1 equals at most items.size() - 1 while count matches
                // the list, so get stays in range.
                ActivityPreview room = (ActivityPreview) items.get(position);
                holder.itemView.setTag(room);
                holder.dataView.setVisibility(View.VISIBLE);
                holder.loadMoreView.setVisibility(View.GONE);
                if (room.isFirstOfDay()) {
                    // Position 0 uses the day_first view and later headers use day. The other view
                    // is hidden so that a recycled row never shows both.
                    if (position == 0) {
                        holder.dayFirst.setVisibility(View.VISIBLE);
                        holder.dayFirst.setText(formatDate(room.getDuration()));
                        holder.day.setVisibility(View.GONE);
                    } else {
                        holder.day.setVisibility(View.VISIBLE);
                        holder.day.setText(formatDate(room.getDuration()));
                        holder.dayFirst.setVisibility(View.GONE);
                    }
                } else {
                    holder.day.setVisibility(View.GONE);
                    holder.dayFirst.setVisibility(View.GONE);
                }
                holder.title.setText(room.getNickname());
                holder.time.setText(new SimpleDateFormat("HH:mm").format(Long.valueOf(room.getDuration())));
                // Level 1 rows get the playing look with blue time text. The last data row, at
                // count - 2, gets the _last background variant.
                if (room.getLevel() == 1) {
                    if (position == count - 2) {
                        holder.itemView.setBackgroundResource(R.drawable.kk_activity_foreshow_item_bg_playing_last);
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.kk_activity_foreshow_item_bg_playing);
                    }
                    holder.time.setTextColor(activity.getResources().getColor(R.color.kk_standard_blue));
                } else {
                    holder.time.setTextColor(grayColor);
                    if (position == count - 2) {
                        holder.itemView.setBackgroundResource(R.drawable.kk_activity_foreshow_item_bg_toplay_last);
                    } else {
                        holder.itemView.setBackgroundResource(R.drawable.kk_activity_foreshow_item_bg_toplay);
                    }
                }
                int w = (int) (AppPaths.screenShortSide - 32 * AppPaths.displayDensity);
                // The thumbnail spans the short side minus 32 dp with a 464 by 100 ratio. For
                // example, 720 px at density 2 gives w = 656 and h = 65600 / 464 = 141 after
                // integer division.
                int h = w * 100 / 464;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.thumb.getLayoutParams();
                lp.width = w;
                lp.height = h;
                holder.thumb.setLayoutParams(lp);
                // An empty avatar hides the thumbnail and starts no image load for that row.
                if (TextUtils.isEmpty(room.getAvatar())) {
                    holder.thumb.setVisibility(View.GONE);
                } else {
                    holder.thumb.setVisibility(View.VISIBLE);
                    imageLoader.loadImage(room.getAvatar(), holder.thumb);
                }

                // Level 1 enters the room, isSubscribed offers unsubscribe, and anything else offers
                // subscribe with the pressed-look touch listener. The first two set the touch
                // listener to null so a recycled row does not keep it.
                if (room.getLevel() == 1) {
                    holder.button.setBackgroundResource(R.drawable.kk_rad_small_btn_bg);
                    holder.button.setText(R.string.kk_foreshow_go_to_room);
                    holder.button.setTextColor(activity.getResources().getColor(R.color.kk_text_white));
                    holder.button.setOnTouchListener(null);
                    holder.button.setOnClickListener(new ForeshowEnterClickListener(this, room));
                } else if (room.isSubscribed()) {
                    holder.button.setBackgroundResource(R.drawable.kk_activity_preshow_notifyed_btn);
                    holder.button.setText(R.string.kk_foreshow_issubed);
                    holder.button.setTextColor(subscribedColor);
                    holder.button.setOnTouchListener(null);
                    holder.button.setOnClickListener(new ForeshowUnsubscribeClickListener(this, room));
                } else {
                    holder.button.setBackgroundResource(R.drawable.kk_preshow_btn_normal);
                    holder.button.setText(R.string.kk_foreshow_unsubed);
                    holder.button.setTextColor(activity.getResources().getColor(R.color.kk_standard_blue));
                    holder.button.setOnTouchListener(new ForeshowButtonTouchListener(this));
                    holder.button.setOnClickListener(new ForeshowSubscribeClickListener(this, room));
                }
            }
        }
        return convertView;
    }

   /**
    * Applies one page result under the lock. null sets loadFailed. Otherwise a page below 6
    * entries, including an empty one, sets noMoreData. In both cases loading ends and count
    * becomes items.size() + 1. For example, a first page of 6 gives count 7, and a second page of
    * 2 gives 8 items, count 9 and noMoreData.
    */
   public final void addData(ArrayList data) {
        synchronized (lock) {
            Logger.verbose(ForeshowActivity.TAG, "addData " + data);
            if (data != null) {
                items.addAll(data);
                markDayHeaders(items);
                if (data.size() < 6) {
                    noMoreData = true;
                }
                
            } else {
                loadFailed = true;
            }
            loading = false;
            count = items.size() + 1;
            notifyDataSetChanged();
       }
   }
   
   /**
    * Returns count rather than items.size(), so that the footer row is included.
    */
   @Override
   public final int getCount() {
       synchronized (lock) {
           return count;
       }
   }
}
