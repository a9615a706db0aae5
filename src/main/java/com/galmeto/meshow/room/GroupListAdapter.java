/*
 * Backs the groups list: setGroups stores a list and its size and notifies observers, and getView
 * binds each position's GroupInfo name, id and icon into recycled rows. Icons load through an
 * image loader that the constructor sets up once, with a disk cache and a default group head image
 * shown while loading. Rows are read straight from the stored list, and getItem and getItemId play
 * no part in binding.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.chat.message.GroupInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;

import java.util.List;

final class GroupListAdapter extends BaseAdapter {
    final RoomGroups roomGroups;
    private List groups;
    private int groupCount;
    private Context context;
    private ImageLoader3 imageLoader;
    /**
     * Avatar edge in dp, scaled by display density for the loader. For example, density 2.0 gives
     * 50 * 2.0 = 100 px.
     */
    private final int avatarSize = 50;

    GroupListAdapter(RoomGroups groups, Context context) {
        roomGroups = groups;

        this.context = context;
        imageLoader = new ImageLoader(this.context, (int) (avatarSize * AppPaths.displayDensity));
        ImageCacheConfig cacheConfig = new ImageCacheConfig("picture");
        cacheConfig.cacheDir = ImageCacheFactory.getCacheDir(this.context);
        imageLoader.setImageDisplayer(new ImageDisplayer(this.context, cacheConfig));
        imageLoader.setLoadingImage(R.drawable.kk_group_head);
    }
    
    final void setGroups(List groups) {
        Logger.verbose(roomGroups.logTag, "setGroups:" + groups);
        this.groups = groups;
        // The count is only recomputed for a non-null list, and getView checks for a null or
        // shorter list on its own.
        if (groups != null) {
            groupCount = groups.size();
        }
        notifyDataSetChanged();
    }

    public final int getCount() {
        return groupCount;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        Logger.verbose(roomGroups.logTag, "getView:" + position);
        // Inflates a new row only when no recycled view is offered, and stores its holder in the
        // tag so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_room_im_groups_list_item,
                    null);
            holder = new GroupViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.group_name);
            holder.idView = (TextView) convertView.findViewById(R.id.group_id);
            holder.iconView = (ImageView) convertView.findViewById(R.id.group_icon);

            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        GroupInfo group;
        // A position with no list, past the list's end or holding null keeps whatever the recycled
        // row showed before.
        if (groups != null && position < groups.size() && (group = (GroupInfo) groups.get(position)) != null) {
            holder.nameView.setText(group.getGroupName());
            holder.idView.setText(String.valueOf(group.getGroupId()));
            if (!TextUtils.isEmpty(group.getIconUrl())) {
                imageLoader.loadImage(group.getIconUrl(), holder.iconView);
            } else {
                holder.iconView.setImageResource(R.drawable.kk_group_head);
            }
        }
        return convertView;
    }
}
