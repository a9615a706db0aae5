/*
 * Binds RoomInfo rows for a room rank ListView: setRankList replaces the rows, and getView fills a
 * recycled row with avatar, nickname, rich-level icon, rank badge or number, a shortened money
 * amount and an optional lucky id. Avatars load through an ImageLoader backed by a disk cache.
 * Each row's background stores its index so a RankItemClickListener can report the tapped user's
 * id through the OnUserClickListener set with setUserClickListener. release frees the context,
 * cache and list and must be the last call.
 */
package com.galmeto.meshow.main.rank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;
import com.galmeto.meshow.util.image.ImageLoader3;
import com.galmeto.meshow.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class RoomRankAdapter extends BaseAdapter{
    private final String TAG = RoomRankAdapter.class.getSimpleName();
    private int count;
    private Context context;

    /**
     * Text colour used for lucky ids of type 1.
     */
    private static final int highlightColor = Color.parseColor("#ff6c00");

    private ImageLoader3 imageLoader;

    /**
     * Holds RoomInfo objects; RankItemClickListener reads it directly.
     */
    ArrayList rankList;

    /**
     * Receives user ids from row taps; set it before rows can be tapped.
     */
    OnUserClickListener userClickListener;

    RoomRankAdapter(Context context){

        this.context = context;

        rankList = new ArrayList();

        // Avatar size in pixels: 45 density-independent pixels times screen density, for example
        // 90 at density 2.0.
        int size = (int) (45 * AppPaths.displayDensity);
        // 图片加载器
        imageLoader = new ImageLoader(this.context, size);

        ImageCacheConfig imageCacheConfig = new ImageCacheConfig("picture");
        imageCacheConfig.cacheDir = ImageCacheFactory.getCacheDir(this.context);

        ImageDisplayer imageDisplayer = new ImageDisplayer(context, imageCacheConfig);
        imageLoader.setImageDisplayer(imageDisplayer);

    }

    public static  void init(){


    }

    /**
     * Rebinds the visible rows from the current list without changing it.
     */
    public final void refresh() {

        notifyDataSetChanged();

    }

    public final void setUserClickListener(OnUserClickListener listener){
        userClickListener = listener;
    }

    /**
     * A null list throws before the current rows are cleared; count is updated before
     * notifyDataSetChanged so the ListView sees the new size.
     */
    final void setRankList(List addList){
        if(addList == null){
            throw new NullPointerException("can not add null rank list");
        }
        if(rankList != null){
            rankList.clear();
        }
        Logger.info(TAG,"addList.size="+addList.size());
        rankList.addAll(addList);
        count = rankList.size();

        notifyDataSetChanged();
    }


    /**
     * After this rankList and context are null, so no further binding or setRankList call may
     * follow.
     */
    public final void release(){
        context = null;
        count = 0;

        // The cache is cleared before the loader is dropped, since the loader is the only route to
        // its displayer.
        imageLoader.getImageDisplayer().clearCache();
        imageLoader = null;

        if(rankList != null){
            rankList.clear();
        }
        rankList = null;

    }
    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * rankIdx is both the list position and the zero-based rank used for the badge and the
     * displayed number.
     */
    @Override
    public View getView(int rankIdx, View view, ViewGroup viewGroup) {

        RoomRankViewHolder holder;

        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.kk_room_rank_list_item, null);
            holder = new RoomRankViewHolder(this);

            holder.avatar = (RoundAngleImageView)view.findViewById(R.id.avatar);
            holder.name = (TextView)view.findViewById(R.id.name);
            holder.luckId = (TextView)view.findViewById(R.id.luck_id);
            holder.rLevel = (ImageView)view.findViewById(R.id.r_lv);

            holder.itemBg = view.findViewById(R.id.item_bg);
            holder.rankIdx = (ImageView)view.findViewById(R.id.rank_idx);
            holder.moneyText=(TextView)view.findViewById(R.id.money_text);
            holder.txtRank = (TextView) view.findViewById(R.id.txt_rank);

            holder.itemBg.setOnClickListener(new RankItemClickListener(this));

            view.setTag(holder);
        }else{
            holder = (RoomRankViewHolder)view.getTag();
        }

        // Rewritten on every bind so the click listener sees the row's current position.
        holder.itemBg.setTag(R.string.kk_rank_idx_tag, rankIdx);

        RoomInfo room = (RoomInfo)rankList.get(rankIdx);
        if(room != null){


            int avatarDefaultImg;
            // Sex 1 picks the male default avatar; any other value picks the female one.
            if(room.getSex() == 1)
            {
                avatarDefaultImg = R.drawable.kk_default_avatar_small_men;
            }else{
                avatarDefaultImg = R.drawable.kk_default_avatar_small_women;
            }

            // Without a URL the default becomes the image; with a URL it is set as background so
            // it shows behind the image while it loads.
            if (TextUtils.isEmpty(room.getAvatarUrl())){
                holder.avatar.setImageResource(avatarDefaultImg);
            }else{
                holder.avatar.setBackgroundResource(avatarDefaultImg);

                imageLoader.loadImage(room.getAvatarUrl(), holder.avatar);
            }


            holder.name.setText(" " + room.getNickname());

            // A result of -1 means there is no icon for this level, so the icon view is hidden.
            int rLevelId = MeshowUtil.getLevelDrawable(room.getRichLevel());
            if (rLevelId != -1) {
                holder.rLevel.setVisibility(View.VISIBLE);

                holder.rLevel.setImageResource(rLevelId);
            } else {
                holder.rLevel.setVisibility(View.GONE);
            }
            // A result of -1 hides both the badge image and the number text.
            int rankImgId = MeshowUtil.getRankIcon(rankIdx);
            if (rankImgId != -1) {
                // Indices 0 to 2 show their icon with no text; from index 3 a numbered background
                // shows the one-based rank, so index 4 displays 5.
                if (rankIdx < 3) {
                    holder.rankIdx.setVisibility(View.VISIBLE);
                    holder.rankIdx.setImageResource(rankImgId);
                    holder.txtRank.setText("");
                }
                else{
                    holder.rankIdx.setImageResource(R.drawable.kk_rank_number_bg);
                    holder.txtRank.setText(String.valueOf(rankIdx + 1));
                }
            }
            else
            {
                holder.rankIdx.setVisibility(View.GONE);
                holder.txtRank.setVisibility(View.GONE);
            }
            // Amounts of 1 or less hide the money text; larger ones start as the plain number and
            // are shortened below once they pass a unit threshold.
            if(room.getMoney() > 1)
            {
                // Units run from 10,000 up to 1,000,000,000, which still fits in an int.
                final int tenThousand = 10000;
                final int million = tenThousand * 100;
                final int tenMillion = tenThousand * 1000;
                final int hundredMillion = tenThousand * 10000;
                final int billion =tenThousand * 100000;
                double moneyNum = room.getMoney();
                String moneyStr = "" + room.getMoney();
                // English locales shorten with million and billion units; every other language
                // uses the ten-thousand and hundred-million units.
                boolean isEn = context.getResources().getConfiguration().locale.getLanguage().equals("en");
                if(isEn)
                {
                    // Thresholds are strict, so exactly 1,000,000,000 falls to the million branch
                    // and shows 1000.0 plus the million suffix.
                    if(moneyNum / billion > 1)
                    {
                        double tmp = moneyNum / billion;
                        // Rounds to two decimals: 2,345,678,901 gives 2.345678901, times 100
                        // rounds to 235, divided by 100 gives 2.35.
                        tmp = Math.round(tmp * 100);
                        tmp = tmp / 100;
                        moneyStr =  tmp + context.getString(R.string.kk_rank_billion);
                    }
                    else if(moneyNum / million > 1)
                    {
                        double tmp = moneyNum / million;
                        tmp = Math.round(tmp * 100);
                        tmp = tmp / 100;
                        moneyStr = tmp + context.getString(R.string.kk_rank_million);
                    }
                }
                else
                {

                    // Above 100,000,000 the amount is shown in hundred-million units to two
                    // decimals; up to 10,000,000 the plain number is kept.
                    if(moneyNum /  hundredMillion > 1)
                    {
                        double tmp = moneyNum / hundredMillion;
                        tmp = Math.round(tmp * 100);
                        tmp = tmp / 100;
                        moneyStr =  tmp +context.getString(R.string.kk_rank_hundred_million) ;
                    }
                    else if(moneyNum / tenMillion > 1)
                    {
                        // This branch shows the amount in ten-thousand units: 12,345,678 gives
                        // 1234.5678, rounded to 1234.57.
                        double tmp = moneyNum / tenThousand;
                        tmp = Math.round(tmp * 100);
                        tmp = tmp / 100;
                        moneyStr =  tmp + context.getString(R.string.kk_rank_ten_thousand);
                    }
                }

                holder.moneyText.setText(moneyStr);
                holder.moneyText.setVisibility(View.VISIBLE);
            }
            else{
                holder.moneyText.setVisibility(View.GONE);
            }
            // Type 1 uses the highlight colour and its icon, type 2 uses red with an icon that
            // switches to its disabled version when the status is 0, and any other positive type
            // hides the id.
            if (room.getLuckyIdType() > 0 ) {

                holder.luckId.setVisibility(View.VISIBLE);

                holder.luckId.setText(" " + room.getLuckyId());
                int luckyType = room.getLuckyIdType();
                Logger.verbose(TAG, "luckyType = " + luckyType);
                if(luckyType == 1) {
                    holder.luckId.setTextColor(highlightColor);
                    Drawable icon;
                    icon = context.getResources().getDrawable(R.drawable.kk_icon_perrty);
                    holder.luckId.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
                }
                else if(luckyType == 2) {
                    holder.luckId.setTextColor(0xffff0000);
                    int icon = R.drawable.kk_icon_zun;
                    if (room.getLuckyIdStatus() == 0) {
                        icon = R.drawable.kk_icon_zun_disabled;
                    }
                    holder.luckId.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(icon), null, null, null);
                } else {
                    holder.luckId.setVisibility(View.GONE);
                }
            }
            else{
                holder.luckId.setVisibility(View.GONE);
            }

        }

        return view;
    }
}
