/*
 * Fills one page of a gift grid with up to eight gifts taken from the list held by GiftScroller.
 * The constructor slices the scroller's list for its page and sets up an image loader with a disk
 * cache. getView binds each cell's thumbnail, name, price text, limited mask and selection state,
 * and attaches a GiftGridClickListener that reads the gift stored on the cell. Selection lives in
 * the static GiftScroller.selectedGift, so every page's adapter compares against the same gift.
 * destroy releases the loader when the pager is torn down.
 */
package com.galmeto.meshow.room.poplayout;

import android.graphics.Bitmap;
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

final class GiftGridAdapter extends BaseAdapter {
    private final String tag = "GiftAdapter";
    private int count = 0;
    private List gifts;
    private ImageLoader imageLoader;

    final GiftScroller scroller;

    GiftGridAdapter(GiftScroller scroller, int page) {
        this.scroller = scroller;
        // Pages hold eight gifts each, and the last page is cut short at the list size. With 21
        // gifts, page 2 covers indices 16 up to 21, giving five cells.
        int start = 8 * page;
        int end = Math.min(scroller.gifts.size(), 8 * (page + 1));
        Logger.info(tag, "subList = " + start + "->" + end);
        // subList returns a view of the scroller's list, not a copy.
        gifts = scroller.gifts.subList(start, end);
        count = gifts.size();
        Logger.info(tag, "mCount = " + count);
        // The size argument is 40 scaled by the display density, for example 80 at density 2.0.
        imageLoader = new ImageLoader(scroller.context, (int) (40 * AppPaths.displayDensity));
        ImageCacheConfig config = new ImageCacheConfig("gift");
        // Cache entries are written as PNG here, while the HD adapter leaves the config's default
        // format.
        config.compressFormat = Bitmap.CompressFormat.PNG;
        config.cacheDir = ImageCacheFactory.getCacheDir(scroller.context);
        imageLoader.setImageDisplayer(new ImageDisplayer(scroller.context, config));
    }

    final void destroy() {
        Logger.verbose(tag, "destroy");
        imageLoader.release();
        // Called from GiftPagerAdapter.destroy for each page grid. It releases the loader first,
        // then closes the displayer the loader holds.
        imageLoader.getImageDisplayer().close();
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // getItem and getItemId return placeholders. The click listener takes the gift from the
        // view tag instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Logger.verbose(tag, "getView:" + position + " mSelectedGift=" + GiftScroller.selectedGift);
        GiftViewHolder holder;
        // A new cell is inflated only when no recycled view is offered. The holder kept as the
        // plain tag lets recycled cells skip the findViewById lookups, and the click listener is
        // attached once per cell.
        if (null == convertView) {
            holder = new GiftViewHolder(this);
            convertView = LayoutInflater.from(scroller.context).inflate(R.layout.kk_room_pop_gift_item, null);
            holder.thumb = (SelectableImageView) convertView.findViewById(R.id.gift_thumb);
            holder.mask = (ImageView) convertView.findViewById(R.id.gift_thumb_mask);
            holder.name = (TextView) convertView.findViewById(R.id.gift_name);
            holder.price = (TextView) convertView.findViewById(R.id.gift_price);
            convertView.setOnClickListener(new GiftGridClickListener(this));
            convertView.setTag(holder);
        }
        else {
            holder = (GiftViewHolder) convertView.getTag();
        }

        Gift g = (Gift) gifts.get(position);
        // The gift goes under a separate keyed tag that is overwritten on every bind, so a
        // recycled cell's click listener reads the gift the cell currently shows.
        convertView.setTag(R.string.kk_room_gift_pop_tag, g);
        String url = GiftManager.getInstance().getBigGiftUrl(g.getId());
        imageLoader.loadImage(url, holder.thumb);
        holder.name.setText(g.getName());
        if (!(g instanceof NumberedGift)) {
            holder.price.setTextColor(scroller.context.getResources().getColor(R.color.kk_text_orange));
            long price = g.getPrice();
            String priceStr;
            // Prices of 50000 and above are shown in units of ten thousand through
            // kk_gift_price_w, and lower prices are shown as the plain number.
            if (price >= 50000) {
                // Exact multiples print as a whole number, so 120000 gives "12".
                if (price % 10000 == 0) {
                    priceStr = scroller.context.getString(R.string.kk_gift_price_w, String.valueOf(price / 10000));
                }
                else {
                    // Other prices are rounded to one decimal place, so 123456 gives "12.3".
                    // 159999 rounds to "16.0", which parses to 16.0 and is passed as the integer
                    // 16, so no trailing ".0" is shown.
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
            holder.price.setTextColor(scroller.context.getResources().getColor(R.color.kk_text_pink));
            holder.price.setText(scroller.context.getString(R.string.kk_send_gift_num) + ((NumberedGift) g).getSendNum());
        }

        // A positive seq accepted by RoomUtil.isGiftLimited marks the gift as limited. Both
        // branches set the mask's visibility because a recycled cell may still carry the previous
        // gift's state.
        int belong = g.getSeq();
        if (belong > 0 && RoomUtil.isGiftLimited(belong)) {
            holder.mask.setVisibility(View.VISIBLE);
        }
        else{
            holder.mask.setVisibility(View.GONE);
        }

        // Only the selected gift is highlighted, and only when it is not masked. The highlighted
        // thumbnail is recorded on the scroller so that a later click can clear it without a
        // rebind.
        if (g.equals(GiftScroller.selectedGift) && holder.mask.getVisibility() != View.VISIBLE) {
            holder.thumb.setSelectedState(true);
            scroller.selectedView = holder.thumb;
        }
        else{
            holder.thumb.setSelectedState(false);
        }

        return convertView;
    }
}
