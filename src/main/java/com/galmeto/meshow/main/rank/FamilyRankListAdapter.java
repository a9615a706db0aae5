/*
 * Backs the family rank ListView with MemberInfo rows and opens a member's NameCard when a row is
 * tapped. FamilyRankList fills it through setItems and clear from onResult, and calls release in
 * onDestroy. The adapter itself listens for clicks on every row and finds the member through the
 * position stored in the row's tag. Avatars load through an ImageLoader sized to 50 dp.
 */
package com.galmeto.meshow.main.rank;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.main.NameCard;
import com.galmeto.meshow.model.MemberInfo;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * Member rows of one family ranking. User type 0 shows the rich level, others the actor level;
 * a tap opens the member's name card.
 */
final class FamilyRankListAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    /**
     * The adapter owns this copy of the rows; setItems copies into it, so later changes to the
     * caller's list are not seen.
     */
    private final ArrayList items = new ArrayList();
    private ImageLoader imageLoader;

    FamilyRankListAdapter(Context context) {
        this.context = context;
        // The avatar target size is 50 dp in pixels, for example 100 px at density 2.
        imageLoader = new ImageLoader(context, (int) (AppPaths.displayDensity * 50.0F));
        ImageCacheConfig cache = new ImageCacheConfig("picture");
        cache.cacheDir = ImageCacheFactory.getCacheDir(context);
        imageLoader.setImageDisplayer(new ImageDisplayer(context, cache));
    }

    final void setItems(ArrayList list) {
        // Replaces every row; a null list leaves it empty.
        items.clear();
        if (list != null)
            items.addAll(list);
        notifyDataSetChanged();
    }

    final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Empties the rows, clears the displayer cache and nulls the loader and context. After this,
     * onClick returns early.
     */
    final void release() {
        items.clear();
        if (imageLoader != null) {
            imageLoader.getImageDisplayer().clearCache();
            imageLoader = null;
        }
        context = null;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so they do not stay stable across reloads.
        return position;
    }

    @Override
    public final void onClick(View v) {
        // getView rewrites this tag on every bind, so it holds the position this row showed last.
        int position = (Integer) v.getTag(R.string.kk_rank_idx_tag);
        // Ignored when the adapter is released (context null) or when the position is outside the
        // current rows, for example after the list shrank.
        if (context == null || position < 0 || position >= items.size())
            return;
        Intent intent = new Intent(context, NameCard.class);
        intent.putExtra("userid", ((MemberInfo) items.get(position)).getUserId());
        context.startActivity(intent);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RankItemHolder holder;
        // A new row is inflated once and its views are cached in a RankItemHolder in its tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_rank_list_item, null);
            holder = new RankItemHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.lv_icon);
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.rank_idx);
            holder.itemBg = convertView.findViewById(R.id.item_bg);
            // The title strip of the shared row layout is hidden for member rows.
            convertView.findViewById(R.id.title_bg).setVisibility(View.GONE);
            // The same adapter instance listens on every row.
            holder.itemBg.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (RankItemHolder) convertView.getTag();
        }
        // The position is rewritten on every bind because a recycled row may have shown another
        // position before.
        holder.itemBg.setTag(R.string.kk_rank_idx_tag, Integer.valueOf(position));
        MemberInfo member = (MemberInfo) items.get(position);
        // With no avatar URL, the family head is the image itself. Otherwise it becomes the
        // background behind the image that the loader sets from the URL.
        if (TextUtils.isEmpty(member.getAvatarUrl())) {
            holder.avatar.setImageResource(R.drawable.kk_family_head);
        } else {
            holder.avatar.setBackgroundResource(R.drawable.kk_family_head);
            imageLoader.loadImage(member.getAvatarUrl(), holder.avatar);
        }
        holder.nameText.setText(" " + member.getNickname());
        // User type 0 takes the rich level icon from getUserLevel; any other type takes the actor
        // level icon.
        int level = member.getUserType() == 0 ? MeshowUtil.getLevelDrawable(member.getUserLevel())
                : MeshowUtil.getActorLevelIcon(member.getActorLevel());
        // -1 means there is no icon for that level. The view is then hidden, so it does not keep a
        // recycled row's icon.
        if (level != -1) {
            holder.levelIcon.setVisibility(View.VISIBLE);
            holder.levelIcon.setImageResource(level);
        } else {
            holder.levelIcon.setVisibility(View.GONE);
        }
        // The rank badge depends only on list position; -1 hides it.
        int rankIcon = MeshowUtil.getRankIcon(position);
        if (rankIcon != -1) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankIcon.setImageResource(rankIcon);
        } else {
            holder.rankIcon.setVisibility(View.GONE);
        }
        return convertView;
    }
}
