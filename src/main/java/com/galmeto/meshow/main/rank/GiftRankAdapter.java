/*
 * Feeds a gift rank list to a ListView: setGiftList replaces the rows and records a rank type and
 * subtype, and getView binds each GiftRankItem into a recycled row whose icon, week-star badge,
 * gift name and count, user name and level icon depend on the item and on those two values. Gift
 * icons load through an ImageLoader backed by an on-disk picture cache. Each row's background
 * carries its index so the row's GiftItemClickListener can open the user's card. release frees the
 * context, list and cache and must be the last call.
 */
package com.galmeto.meshow.main.rank;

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
import com.galmeto.meshow.model.GiftRankItem;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;

import java.util.ArrayList;

public final class GiftRankAdapter extends BaseAdapter
{
    /**
     * Picks the level icon in getView: 3 shows the rich level, 2 the actor level, any other value
     * hides the icon.
     */
    private int rankType;
    /**
     * Only the subtype 10002009 allows the week-star badge to appear.
     */
    private int rankSubType;
    Context context;

    /**
     * Row count reported to the ListView; changed only by setGiftList and release, so it matches
     * what was last published through notifyDataSetChanged.
     */
    private int count;

    /**
     * Holds GiftRankItem objects; GiftItemClickListener reads it directly, which is why it is
     * package-private.
     */
    ArrayList giftList;
    private ImageLoader3 imageLoader;


    /**
     * Values matched by getView's rank type switch; only typeId2 and typeId3 select a level icon.
     */
    private final int typeId0 = 0;
    private final int typeId1 = 1;
    private final int typeId2 = 2;
    private final int typeId3 = 3;
    private final int typeId4 = 4;
    private final int typeId5 = 5;

    GiftRankAdapter(Context context){

        this.context = context;

        giftList = new ArrayList();

        // Icon size in pixels, 50 density-independent pixels scaled by screen density; at density
        // 2.0 this gives 100.
        int imageSize = (int)(50 * AppPaths.displayDensity);
        // 图片加载器
        imageLoader = new ImageLoader(this.context, imageSize);
        // Placeholder shown while an icon is still downloading.
        imageLoader.setLoadingImage(R.drawable.kk_gift_default);

        // The displayer caches into the directory ImageCacheFactory provides for this context.
        ImageCacheConfig imageCacheConfig = new ImageCacheConfig("picture");
        imageCacheConfig.cacheDir = ImageCacheFactory.getCacheDir(this.context);
        ImageDisplayer imageDisplayer = new ImageDisplayer(context, imageCacheConfig);
        imageLoader.setImageDisplayer(imageDisplayer);

    }

    /**
     * After this giftList and context are null, so neither setGiftList nor getView may be called
     * again.
     */
    public final void release(){
        context = null;
        count = 0;

        // The cache is cleared before the loader is dropped, since the loader is the only route to
        // its displayer.
        imageLoader.getImageDisplayer().clearCache();
        imageLoader = null;

        if(giftList != null){
            giftList.clear();
        }
        giftList = null;

    }

    /**
     * Replaces all rows with addList and stores the type values getView consults; a null list
     * throws before the current rows are touched.
     */
    final void setGiftList(ArrayList addList,int rankType,int rankSubType){
        if(addList == null){
            throw new NullPointerException("can not add null rank list");
        }
        if(giftList != null){
            giftList.clear();
        }
        this.rankType = rankType;
        this.rankSubType = rankSubType;
        // Copies the references, so later changes to addList itself do not alter the adapter's
        // rows.
        giftList.addAll(addList);
        count = giftList.size();

        // Makes the ListView rebind using the new count and types.
        notifyDataSetChanged();
    }

    public int getCount() {
        return count;
    }


    /**
     * Items are not exposed through the adapter API; click handling reads giftList directly.
     */
    public Object getItem(int i) {
        return null;
    }


    public long getItemId(int i) {
        return 0;
    }


    /**
     * Binds row i, inflating a new row and holder only when the ListView offers no recycled view.
     */
    public View getView(int i, View userView, ViewGroup viewGroup) {
        GiftRankViewHolder holder;

        if(userView == null){
            // Inflated with a null parent, so the ListView does not supply layout parameters for
            // the row root.
            userView = LayoutInflater.from(context).inflate(R.layout.kk_gift_list_item, null);
            holder = new GiftRankViewHolder(this);

            holder.itemBg = userView.findViewById(R.id.item_bg);
            holder.giftIcon = (ImageView)userView.findViewById(R.id.gift_icon);
            holder.userName = (TextView)userView.findViewById(R.id.user_name);
            holder.giftCount=(TextView)userView.findViewById(R.id.gift_count);
            holder.giftName=(TextView)userView.findViewById(R.id.gift_name);
            holder.userLevel=(ImageView)userView.findViewById(R.id.user_lv);
            holder.weekStar =(ImageView)userView.findViewById(R.id.gift_week_star);

            // One listener per inflated row; it finds the current position through the tag set
            // below.
            holder.itemBg.setOnClickListener(new GiftItemClickListener(this));

            userView.setTag(holder);
        }else{
            holder = (GiftRankViewHolder)userView.getTag();
        }

        // Set on every bind because recycled rows move to new positions.
        holder.itemBg.setTag(R.string.kk_rank_idx_tag, i);

        GiftRankItem room = (GiftRankItem)giftList.get(i);
        if(room != null){

            // A null or empty URL falls back to the default gift image, which also replaces any
            // icon a recycled row still shows.
            if (!TextUtils.isEmpty(room.getGiftIconUrl())){
                imageLoader.loadImage(room.getGiftIconUrl(), holder.giftIcon);
            }else{
                holder.giftIcon.setImageResource(R.drawable.kk_gift_default);
            }


            // The badge shows only for week-star items in subtype 10002009; otherwise it is hidden
            // so a recycled row loses an earlier badge.
            if(room.getWeekStar() == 1 && rankSubType == 10002009){
                holder.weekStar.setVisibility(View.VISIBLE);
                // Gift levels 0 to 5 map to their own images; any other level uses the level 0
                // image.
                switch (room.getGiftLevel()){
                    case 0:
                        holder.weekStar.setImageResource(R.drawable.kk_rank_giftlevel_0);
                        break;
                    case 1:
                        holder.weekStar.setImageResource(R.drawable.kk_rank_giftlevel_1);
                        break;
                    case 2:
                        holder.weekStar.setImageResource(R.drawable.kk_rank_giftlevel_2);
                        break;
                    case 3:
                        holder.weekStar.setImageResource(R.drawable.kk_rank_giftlevel_3);
                        break;
                    case 4:
                        holder.weekStar.setImageResource(R.drawable.kk_rank_giftlevel_4);
                        break;
                    case 5:
                        holder.weekStar.setImageResource(R.drawable.kk_rank_giftlevel_5);
                        break;
                    default:
                        holder.weekStar.setImageResource(R.drawable.kk_rank_giftlevel_0);
                        break;

                }
            }else{
                holder.weekStar.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(room.getGiftName())){
                holder.giftName.setText(room.getGiftName());
            }else{
                holder.giftName.setText("");
            }

            if (room.getGiftCount() > 0){
                holder.giftCount.setVisibility(View.VISIBLE);
                // The count is followed by a localized unit string, so a count of 5 displays as 5
                // plus that suffix; zero or less hides the text.
                holder.giftCount.setText(room.getGiftCount()+context.getResources().getString(R.string.kk_rank_gift_number));
            }else{
                holder.giftCount.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(room.getUserName())){
                String userName = room.getUserName();
                holder.userName.setText(userName);
            }else{
                // Fallback label used when the name is null or empty.
                holder.userName.setText("UnKnow");
            }
            // When the level lookup returns -1 the visible icon keeps whatever image the row
            // showed before.
            switch (rankType){
                case typeId3:

                    holder.userLevel.setVisibility(View.VISIBLE);
                    int rLevelId = MeshowUtil.getLevelDrawable(room.getRichLevel());
                    if (rLevelId != -1){
                        holder.userLevel.setImageResource(rLevelId);
                    }
                    break;
                case typeId2:

                    holder.userLevel.setVisibility(View.VISIBLE);
                    int actorLevelId = MeshowUtil.getActorLevelIcon(room.getActorLevel());
                    if (actorLevelId != -1){
                        holder.userLevel.setImageResource(actorLevelId);
                    }
                    break;
                default:
                    holder.userLevel.setVisibility(View.GONE);
                    break;
            }

        }

        return userView;
    }
}
