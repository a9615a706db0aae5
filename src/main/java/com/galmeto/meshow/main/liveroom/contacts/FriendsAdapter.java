/*
 * Supplies friend rows from the IM roster to a ListView. reload swaps in the roster's friend list
 * and records its size under a lock. getCount reports that recorded size, and getView inflates or
 * reuses a row and fills it from the ChatUserInfo at that position. The constructor sets up an
 * image loader for small avatars and registers the item click listener on the list, so tapping a
 * row opens the name card.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.chat.message.ChatUserInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

final class FriendsAdapter extends BaseAdapter {
    final FriendsPage friendsPage;

    /**
     * This is the size recorded by the last reload. It stays 0 until reload runs, so the list
     * shows no rows before the first reload.
     */
    private int count = 0;
    ArrayList<ChatUserInfo> items = new ArrayList<ChatUserInfo>();
    /**
     * reload and getCount both synchronize on this object, so the count is read and written under
     * the same lock.
     */
    private Object lock = new Object();

    Context context;
    private ImageLoader imageLoader;

    FriendsAdapter(FriendsPage friendsPage, Context context, ListView listView) {
        this.friendsPage = friendsPage;
        Logger.verbose(FriendsPage.TAG, "getFriends count = " + count);
        this.context = context;
        // The size argument is 50 times the display density, truncated to an int; for example, a
        // density of 1.5 gives 75 and a density of 2.0 gives 100.
        imageLoader = new ImageLoader(
                context,
                (int) (50.0f * AppPaths.displayDensity));

        ImageCacheConfig smallAvatarCacheConfig = new ImageCacheConfig(
                "picture");
        // Avatar images are cached in the directory that ImageCacheFactory chooses for this
        // context.
        smallAvatarCacheConfig.cacheDir = ImageCacheFactory
                .getCacheDir(context);
        imageLoader.setImageDisplayer(new ImageDisplayer(context,
                smallAvatarCacheConfig));
        listView.setOnItemClickListener(new FriendItemClickListener(this, friendsPage));
    }

    /**
     * reload replaces the list reference instead of editing it, and it refreshes count from that
     * new list. Callers still have to call notifyDataSetChanged to redraw.
     */
    final void reload() {
        synchronized (lock) {
            // The owning page is passed to getFriends; FriendsPage implements ContactCallback,
            // whose onContactLoaded posts a reload.
            items = XmppManager.getInstance().getRosterManager().getFriends(friendsPage);
            count = items.size();
        }
    }

    @Override
    public final int getCount() {
        synchronized (lock) {
            return count;
        }
    }

    /**
     * getItem always returns null and getItemId always returns 0. The click listener reads
     * adapter.items directly by position instead.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        Logger.verbose(FriendsPage.TAG, "getView:" + position);
        com.galmeto.meshow.main.liveroom.contacts.FriendViewHolder viewHolder;
        // A new row is inflated only when there is no view to recycle. Its holder is stored as the
        // view's tag, so the else branch can recover it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.kk_my_fans_item, null);

            viewHolder = new com.galmeto.meshow.main.liveroom.contacts.FriendViewHolder(this);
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

            // Friend rows never use the load-more area of the shared item layout, so it is hidden
            // once when the row is created.
            convertView.findViewById(R.id.loading_more_layout).setVisibility(
                    View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (com.galmeto.meshow.main.liveroom.contacts.FriendViewHolder) convertView.getTag();
        }

        // getView relies on position being below the count from the last reload, which is also the
        // size of items.
        ChatUserInfo item = items.get(position);
        // 加载小头像
        int defaultId = R.drawable.kk_default_avatar_small_men;
        // A gender of 1 keeps the men placeholder, and any other value uses the women placeholder;
        // the placeholder shows until the avatar loads.
        if (item.getGender() == 1) {
            defaultId = R.drawable.kk_default_avatar_small_men;
        } else {
            defaultId = R.drawable.kk_default_avatar_small_women;
        }
        imageLoader.loadImage(item.getAvatar(), defaultId,
                viewHolder.avatar);// 显示头像

        viewHolder.name.setText(item.getNickname());

        int actorLevelDrawable = MeshowUtil.getActorLevelIcon(item
                .getActorLevel());
        // A result of -1 means there is no icon for that level. INVISIBLE keeps the icon's space,
        // so the row layout stays the same.
        if (actorLevelDrawable != -1) {
            viewHolder.actorLevelIcon.setVisibility(View.VISIBLE);
            viewHolder.actorLevelIcon.setImageResource(actorLevelDrawable);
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
        // The luck id is shown only when it is positive; for example, 0 or -5 hide it. GONE also
        // frees the space it would take.
        if (item.getLuckId() > 0) {
            viewHolder.luckId.setVisibility(View.VISIBLE);
            viewHolder.luckId.setText(String.valueOf(item.getLuckId()));
        } else {
            viewHolder.luckId.setVisibility(View.GONE);
        }

        return convertView;
    }
}
