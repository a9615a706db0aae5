/*
 * Supplies rows for the family admin's member list, each showing a member's avatar, nickname and
 * level icon. Positions 0 and 2 are drawn as disabled title rows instead. getView reuses rows
 * through RankViewHolder and tags each row's clickable area with its position, which
 * RankItemClickListener reads to open the member's name card. Avatars load through an image loader
 * backed by a disk cache. release drops the context, loader and items, after which the adapter
 * must not be used.
 */
package com.galmeto.meshow.family;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.MemberInfo;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;

import java.util.ArrayList;

public final class FamilyRankAdapter
  extends BaseAdapter
{
  final FamilyAdmin admin;
  Context context;
  /**
   * Row count taken from the list at construction, so adding items later does not change getCount;
   * refresh only redraws.
   */
  private int count;
  ArrayList items;
  private ImageLoader3 imageLoader;
  private ImageCacheConfig pictureCache;

  FamilyRankAdapter(FamilyAdmin admin, Context context, ArrayList items)
  {
    super();
    this.admin = admin;
    this.context = context;
    count = items.size();
    this.items = items;
    // The requested image size is 50 density-independent pixels, for example 100 pixels at a
    // display density of 2.0.
    this.imageLoader = new ImageLoader(this.context, (int)(AppPaths.displayDensity * 50.0F));
    this.pictureCache = new ImageCacheConfig("picture");
    this.pictureCache.cacheDir = ImageCacheFactory.getCacheDir(this.context);
    this.imageLoader.setImageDisplayer(new ImageDisplayer(context,  this.pictureCache));
  }

  public static void prepare()
  {
  }

  public final void refresh()
  {
    notifyDataSetChanged();
  }

  /**
   * False because the title rows at positions 0 and 2 are disabled.
   */
  public final boolean areAllItemsEnabled()
  {
    return false;
  }

  /**
   * Clears the image cache and the items list, then nulls the fields that getView and click
   * handling need, so call this only once the list is finished.
   */
  public final void release()
  {
    this.context = null;
    count = 0;
    this.imageLoader.getImageDisplayer().clearCache();
    this.imageLoader = null;
    if (items != null)
      items.clear();
    items = null;
  }

  public final int getCount()
  {
    return this.count;
  }

  public final Object getItem(int position)
  {
    return items.get(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    RankViewHolder pViewHolder = null;
    // A new row is inflated once, its views are found once and stored in the holder, and its rank
    // index and divider are hidden; a recycled row takes its holder from the tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(this.context).inflate(R.layout.kk_rank_list_item, null);
      pViewHolder = new RankViewHolder(this);
      pViewHolder.avatar = ((ImageView)convertView.findViewById(R.id.avatar));
      pViewHolder.nameView = ((TextView)convertView.findViewById(R.id.name));
      pViewHolder.levelIcon = ((ImageView)convertView.findViewById(R.id.lv_icon));
      pViewHolder.itemBg = convertView.findViewById(R.id.item_bg);
      pViewHolder.rankIcon = ((ImageView)convertView.findViewById(R.id.rank_idx));
      pViewHolder.arrowIcon = ((ImageView)convertView.findViewById(R.id.item_arrow));
      pViewHolder.titleBg = ((LinearLayout)convertView.findViewById(R.id.title_bg));
      pViewHolder.titleText = ((TextView)convertView.findViewById(R.id.title_text));
      convertView.findViewById(R.id.rank_idx_layout).setVisibility(View.GONE);
      convertView.findViewById(R.id.line_layout).setVisibility(View.GONE);
      pViewHolder.rankIcon.setVisibility(View.GONE);
      pViewHolder.itemBg.setPadding(20, 20, 0, 20);
      pViewHolder.itemBg.setOnClickListener(new RankItemClickListener(this));
      convertView.setTag(pViewHolder);
    } else {
      pViewHolder = (RankViewHolder)convertView.getTag();
    }
    // Set on every bind, not only on inflation, because a recycled row moves to a new position.
    pViewHolder.itemBg.setTag(R.string.kk_rank_idx_tag, Integer.valueOf(position));
    MemberInfo member = (MemberInfo)items.get(position);
    if (member != null)
    {
      // An empty avatar URL shows the default head; otherwise the default head serves as the
      // background while the image loads over it.
      if (TextUtils.isEmpty(member.getAvatarUrl())) {
        pViewHolder.avatar.setImageResource(R.drawable.kk_family_head);
      } else {
        pViewHolder.avatar.setBackgroundResource(R.drawable.kk_family_head);
        this.imageLoader.loadImage(member.getAvatarUrl(), pViewHolder.avatar);
      }
      pViewHolder.nameView.setText(" " + member.getNickname());
      // User type 0 takes its icon from the user level, and any other type uses the actor level. A
      // lookup result of -1 means no icon, so the view is hidden, which also clears an icon left
      // behind by a recycled row.
      if (member.getUserType() == 0)
      {
        int i = MeshowUtil.getLevelDrawable(member.getUserLevel());
        if (i != -1) {
          pViewHolder.levelIcon.setVisibility(View.VISIBLE);
          pViewHolder.levelIcon.setImageResource(i);
        } else {
          pViewHolder.levelIcon.setVisibility(View.GONE);
        }
      } else {
        int i = MeshowUtil.getActorLevelIcon(member.getActorLevel());
        if (i != -1) {
          pViewHolder.levelIcon.setVisibility(View.VISIBLE);
          pViewHolder.levelIcon.setImageResource(i);
        } else {
          pViewHolder.levelIcon.setVisibility(View.GONE);
        }
      }
    }
    // Rows 0 and 2 are section titles (leader, deputy leaders)
    if ((position == 0) || (position == 2)) {
      pViewHolder.itemBg.setVisibility(View.GONE);
      pViewHolder.titleBg.setVisibility(View.VISIBLE);
      if (position == 0)
        pViewHolder.titleText.setText("  " + this.admin.getString(R.string.title_family_leader));
      else
        pViewHolder.titleText.setText("  " + this.admin.getString(R.string.title_family_fleader));
    } else {
      pViewHolder.itemBg.setVisibility(View.VISIBLE);
      pViewHolder.titleBg.setVisibility(View.GONE);
    }
    return convertView;
  }

  public final boolean isEnabled(int position)
  {
    return (position != 0) && (position != 2);
  }
}
