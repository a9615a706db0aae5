/*
 * Fills one page of the HD gift grid with up to six gifts from HDGiftScroller's list, in the same
 * way as the standard grid adapter. getView binds the thumbnail, name, price text and limited
 * mask. It marks the selection with a background drawable on the cell rather than a selectable
 * thumbnail. Selection is the static HDGiftScroller.selectedGift, so every page compares against
 * the same gift. Taps go to HDGiftItemClickListener, which reads the gift from the cell's keyed
 * tag.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.gift.GiftManager;
import com.galmeto.meshow.room.gift.NumberedGift;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.List;
import java.util.Locale;

final class HDGiftGridAdapter extends BaseAdapter {
    private final String tag = "GiftAdapter";
    private int count = 0;
    private List gifts;
    private ImageLoader imageLoader;
    final HDGiftScroller scroller;

    HDGiftGridAdapter(HDGiftScroller scroller, int page) {
        this.scroller = scroller;
        // Each page holds six gifts, so page 1 covers indices 6 to 11. With only 8 gifts, page 1
        // gets just indices 6 and 7.
        int start = 6 * page;
        int end = Math.min(scroller.gifts.size(), 6 * (page + 1));
        Logger.info(tag, "subList = " + start + "->" + end);
        // The page is a subList view of the scroller's list, not a copy.
        gifts = scroller.gifts.subList(start, end);
        count = gifts.size();
        Logger.info(tag, "mCount = " + count);
        // The size argument is 40 scaled by the display density, for example 120 at density 3.0.
        imageLoader = new ImageLoader(scroller.context, (int) (40 * AppPaths.displayDensity));
        ImageCacheConfig config = new ImageCacheConfig("gift");
        // No compress format is set here, unlike the standard grid, so the config's default
        // applies.
        config.cacheDir = ImageCacheFactory.getCacheDir(scroller.context);
        imageLoader.setImageDisplayer(new ImageDisplayer(scroller.context, config));
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // These are placeholders, since the click listener takes the gift from the view tag.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Logger.verbose(tag, "getView:" + position + " mSelectedGift=" + HDGiftScroller.selectedGift);
        HDGiftViewHolder holder;
        // New cells are inflated only when there is no recycled view, and the holder and click
        // listener are attached once per cell.
        if (null == convertView) {
            holder = new HDGiftViewHolder(this);
            convertView = LayoutInflater.from(scroller.context).inflate(R.layout.kk_room_hd_pop_gift_item, null);
            holder.bg = convertView.findViewById(R.id.bg);
            holder.thumb = (ImageView) convertView.findViewById(R.id.gift_thumb);
            holder.mask = (ImageView) convertView.findViewById(R.id.gift_thumb_mask);
            holder.name = (TextView) convertView.findViewById(R.id.gift_name);
            holder.price = (TextView) convertView.findViewById(R.id.gift_price);
            convertView.setOnClickListener(new HDGiftItemClickListener(this));
            convertView.setTag(holder);
        }
        else {
            holder = (HDGiftViewHolder) convertView.getTag();
        }

        Gift g = (Gift) gifts.get(position);
        // Each rebind overwrites the keyed gift tag, so a recycled cell's listener reads the gift
        // the cell now shows.
        convertView.setTag(R.string.kk_room_gift_pop_tag, g);
        String url = GiftManager.getInstance().getBigGiftUrl(g.getId());
        imageLoader.loadImage(url, holder.thumb);
        holder.name.setText(g.getName());
        if (!(g instanceof NumberedGift)) {
            // Gifts that are not numbered show their price in white, expressed in ten-thousands
            // from 50000 upward.
            holder.price.setTextColor(scroller.context.getResources().getColor(R.color.kk_background_white));
            long price = g.getPrice();
            String priceStr;
            if (price >= 50000) {
                // 300000 gives "30" and 75000 gives "7.5". 99999 rounds to "10.0" and is passed as
                // the integer 10.
                if (price % 10000 == 0) {
                    priceStr = scroller.context.getString(R.string.kk_gift_price_w, String.valueOf(price / 10000));
                }
                else {
                    String p = String.format(Locale.US, "%.1f", (float) price / 10000);
                    float wIn = Float.parseFloat(p);
                    if (wIn == (int) wIn) {
                        priceStr = scroller.context.getString(R.string.kk_gift_price_w, (int) wIn);
                    }
                    else {
                        priceStr = scroller.context.getString(R.string.kk_gift_price_w, p);
                    }
                }
            }
            else {
                priceStr = String.valueOf(price);
            }
            holder.price.setText(priceStr + scroller.context.getString(R.string.kk_money));
        }
        else {
            // Numbered gifts show pink text with the send count appended to the kk_send_gift_num
            // label instead of a price.
            holder.price.setTextColor(scroller.context.getResources().getColor(R.color.kk_text_pink));
            holder.price.setText(scroller.context.getString(R.string.kk_send_gift_num) + ((NumberedGift) g).getSendNum());
        }

        int belong = g.getSeq();
        // Visibility is set in both branches because a recycled cell may still show the previous
        // gift's mask.
        if (belong > 0 && RoomUtil.isGiftLimited(belong)) {
            holder.mask.setVisibility(View.VISIBLE);
        }
        else{
            holder.mask.setVisibility(View.GONE);
        }

        // Only an unmasked selected gift gets the selected background. Every other cell is reset
        // to transparent, so a recycled cell loses any old highlight.
        if (g.equals(HDGiftScroller.selectedGift) && holder.mask.getVisibility() != View.VISIBLE) {
            holder.bg.setBackgroundResource(R.drawable.kk_room_hd_gift_select_bg_p);
        }
        else{
            holder.bg.setBackgroundColor(scroller.context.getResources().getColor(android.R.color.transparent));
        }

        return convertView;
    }
}
