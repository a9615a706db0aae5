/*
 * Backs a paged list view of RoomInfo entries fetched for the signed-in user, with a footer row
 * that starts and reports loading of the next page. refresh clears everything and requests page 1
 * through loadPage, which enqueues a ServerTask on dataLoader. onPageLoaded receives each page,
 * appends it and recomputes the row count. When getView reaches the footer row, it requests the
 * following page. pageIndex counts pages already loaded, so the next request is always pageIndex +
 * 1, and the lock object guards count, items, the page counters and the two loading flags when
 * they change together.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

final class FansAdapter extends BaseAdapter {
    final GroupSearchPage groupSearch;

    /**
     * Number of rows reported to the list view: items.size(), plus one footer row while pages
     * remain.
     */
    private int count = 0;
    ArrayList<RoomInfo> items = new ArrayList<RoomInfo>();
    /**
     * Serializes refresh, resetState, onPageLoaded and getCount so that count and items are
     * updated together.
     */
    private Object lock = new Object();
    /**
     * Pages received so far; refresh sets it back to 0.
     */
    private int pageIndex;
    /**
     * Page total, taken only from the first page response after a refresh; 0 means not yet known.
     */
    private int totalPages;

    private StatsBuffer dataLoader = new StatsBuffer();
    Context context;
    private ImageLoader imageLoader;
    /**
     * True while a next-page request started by getView is outstanding; it keeps the footer from
     * issuing a new request on every redraw.
     */
    private boolean loadingMore;
    /**
     * Set when a page arrives empty. It is shown once on the footer and then cleared, so the
     * following redraw of that row retries.
     */
    private boolean loadFailed;

    private ListView listView;

    FansAdapter(GroupSearchPage groupSearch, Context context, ListView listView) {
        this.groupSearch = groupSearch;
        this.context = context;
        this.listView = listView;
        // Loader sized to 50 dp, converted to pixels with the display density, for the small
        // avatars.
        imageLoader = new ImageLoader(
                context,
                (int) (50.0f * AppPaths.displayDensity));

        ImageCacheConfig smallAvatarCacheConfig = new ImageCacheConfig(
                "picture");
        smallAvatarCacheConfig.cacheDir = ImageCacheFactory
                .getCacheDir(context);
        imageLoader.setImageDisplayer(new ImageDisplayer(context,
                smallAvatarCacheConfig));

        // Row clicks go to GroupSearchItemClickListener, which gets this adapter and the page;
        // getItem returns null, so item data is not passed through the adapter.
        listView.setOnItemClickListener(new GroupSearchItemClickListener(this, groupSearch));
    }

    /**
     * Drops queued requests and clears both flags without touching loaded rows, so the footer can
     * request again.
     */
    final void resetState() {
        synchronized (lock) {
            dataLoader.flush();
            loadFailed = false;
            loadingMore = false;
        }
    }

    /**
     * Requests one page; pages are numbered from 1, and refresh asks for page 1. Without a session
     * token nothing is enqueued and only a log line is written, so a loadingMore flag set by
     * getView stays true until resetState or refresh.
     */
    final void loadPage(int pageIndex) {
        if (!TextUtils.isEmpty(UserSession.getInstance()
                .getToken())) {
            ServerTask task = HttpManager
                    .getInstance().buildSeatRequest(
                            UserSession.getInstance().getUserId(),
                            pageIndex);

            dataLoader.enqueue(task);
        } else {
            Logger.verbose(
                    GroupSearchPage.TAG,
                    "getNextData  but wait for login...");
        }
    }

    /**
     * Receives one page. Example: with totalPages 3, a first call with 20 items makes pageIndex 1
     * and count 21, the extra row being the footer. After the third page pageIndex equals 3 and
     * count equals items.size(), so the footer disappears. A null or empty page leaves count
     * unchanged and sets loadFailed, so the footer shows the failure text.
     */
    final void onPageLoaded(final int totalPages, final ArrayList<RoomInfo> items) {
        // Later responses cannot change the total until refresh sets it back to 0.
        if (this.totalPages == 0) this.totalPages = totalPages;

        synchronized (lock) {
            loadingMore = false;
            if (items != null && items.size() > 0) {
                loadFailed = false;
                this.items.addAll(items);
                pageIndex++;
                if (pageIndex < this.totalPages) {
                    count = this.items.size() + 1;
                } else {
                    count = this.items.size();
                }
            } else {
                loadFailed = true;
            }
        }
        // The redraw makes getView show the new rows or the current footer state.
        notifyDataSetChanged();
    }

    /**
     * Empties the list, forgets the page total and requests page 1; while count is 0 no rows are
     * shown until the first page arrives.
     */
    final void refresh() {
        synchronized (lock) {
            count = 0;
            items.clear();

            pageIndex = 0;
            totalPages = 0;
            dataLoader.flush();
            loadFailed = false;
            loadingMore = false;

            loadPage(pageIndex + 1);
        }
    }

    @Override
    public final int getCount() {
        synchronized (lock) {
            return count;
        }
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Each row layout holds both a data section and a loading-more section, and one of them is
     * hidden depending on whether the position is the footer.
     */
    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        com.galmeto.meshow.main.liveroom.contacts.FansItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.kk_my_fans_item, null);

            viewHolder = new com.galmeto.meshow.main.liveroom.contacts.FansItemViewHolder(this);
            viewHolder.dataLayout = convertView
                    .findViewById(R.id.data_layout);

            viewHolder.avatar = (ImageView) convertView
                    .findViewById(R.id.avatar);
            viewHolder.name = (TextView) convertView
                    .findViewById(R.id.name);
            viewHolder.actorLevelIcon = (ImageView) convertView
                    .findViewById(R.id.a_lv);
            viewHolder.richLevelIcon = (ImageView) convertView
                    .findViewById(R.id.r_lv);
            viewHolder.luckId = (TextView) convertView
                    .findViewById(R.id.luck_id);

            viewHolder.loadingMoreLayout = convertView
                    .findViewById(R.id.loading_more_layout);
            viewHolder.loadingMoreProgress = (ProgressBar) convertView
                    .findViewById(R.id.loading_more_progress);
            viewHolder.loadingMoreInfo = (TextView) convertView
                    .findViewById(R.id.loading_more_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (com.galmeto.meshow.main.liveroom.contacts.FansItemViewHolder) convertView.getTag();
        }

        // hasMore compares the page counters, so it is false both when all pages are in and before
        // the first page sets totalPages.
        boolean hasMore = (pageIndex != totalPages);
        Logger.verbose(GroupSearchPage.TAG, "getView:" + position + ",hasMore = " + hasMore);

        // The footer sits at position items.size(), one past the last data row, and that position
        // exists only while count includes it.
        if (hasMore && position == items.size()) {
            Logger.verbose(GroupSearchPage.TAG,
                    "loadmore item,loadingMore = " + loadingMore + ",loadmoreFailed = " + loadFailed);
            // show load more
            viewHolder.dataLayout.setVisibility(View.GONE);

            // Three footer states: a request is outstanding (spinner), the last attempt failed
            // (text only, with the flag cleared so the next redraw retries), or idle, in which
            // case this redraw itself starts the next request.
            if (loadingMore) {
                viewHolder.loadingMoreLayout.setVisibility(View.VISIBLE);
                viewHolder.loadingMoreProgress
                        .setVisibility(View.VISIBLE);
                viewHolder.loadingMoreInfo
                        .setText(R.string.kk_loading);
            } else {
                if (loadFailed) {
                    loadFailed = false;

                    viewHolder.loadingMoreLayout.setVisibility(View.VISIBLE);
                    viewHolder.loadingMoreProgress
                            .setVisibility(View.GONE);
                    viewHolder.loadingMoreInfo
                            .setText(R.string.kk_load_failed);
                } else {
                    viewHolder.loadingMoreLayout.setVisibility(View.VISIBLE);
                    viewHolder.loadingMoreProgress
                            .setVisibility(View.VISIBLE);
                    viewHolder.loadingMoreInfo
                            .setText(R.string.kk_loading);

                    // Set before loadPage so that repeated getView calls for the footer don't
                    // enqueue duplicate requests.
                    loadingMore = true;
                    loadPage(pageIndex + 1);
                }
            }
        } else {
            // show content
            viewHolder.dataLayout.setVisibility(View.VISIBLE);
            viewHolder.loadingMoreLayout.setVisibility(View.GONE);

            RoomInfo item = items.get(position);
            // 加载小头像
            int defaultId = R.drawable.kk_default_avatar_small_men;
            // Sex 1 uses the male default avatar; any other value uses the female one.
            if (item.getSex() == 1) {
                defaultId = R.drawable.kk_default_avatar_small_men;
            } else {
                defaultId = R.drawable.kk_default_avatar_small_women;
            }
            imageLoader.loadImage(item.getAvatarUrl(),
                    defaultId, viewHolder.avatar);// 显示头像

            viewHolder.name
                    .setText(item.getNickname());

            int actorLevelDrawable = MeshowUtil.getActorLevelIcon(item
                    .getActorLevel());
            // -1 means this level has no icon; INVISIBLE keeps the icon's space in the layout.
            if (actorLevelDrawable != -1) {
                viewHolder.actorLevelIcon.setVisibility(View.VISIBLE);
                viewHolder.actorLevelIcon
                        .setImageResource(actorLevelDrawable);
            } else {
                viewHolder.actorLevelIcon.setVisibility(View.INVISIBLE);
            }

            int richLevelDrawable = MeshowUtil.getLevelDrawable(item
                    .getRichLevel());
            if (richLevelDrawable != -1) {
                viewHolder.richLevelIcon.setVisibility(View.VISIBLE);
                viewHolder.richLevelIcon.setImageResource(richLevelDrawable);
            } else {
                viewHolder.richLevelIcon.setVisibility(View.INVISIBLE);
            }
            // Only positive luck ids are shown; otherwise GONE removes the view from the layout.
            if (item.getLuckId() > 0) {
                viewHolder.luckId.setVisibility(View.VISIBLE);
                viewHolder.luckId
                        .setText(String.valueOf(item.getLuckId()));
            } else {
                viewHolder.luckId.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

}
