/*
 * Grid adapter for a single page of emoticons, holding up to 28 asset file names taken from the
 * full list by page index. getView builds fixed-size square image cells and fills them from the
 * bitmap cache on the owning emo view. When the cache has no usable entry, it starts an
 * EmoBitmapLoader, which decodes the asset and fills the cache.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;

import java.util.ArrayList;

class EmoGridAdapter extends BaseAdapter {
    final RoomEmoView view;
    /**
     * This size must match the 28 that EmoPagerAdapter uses to count pages, or the page count and
     * the names on each page would not line up.
     */
    private final int pageSize = 28;
    private ArrayList items = new ArrayList();
    Context context;
    private int page;
    private final String tag;
    private int count;

    EmoGridAdapter(RoomEmoView owner, Context context, String[] fileNames, int pageIndex) {
        view = owner;
        tag = EmoGridAdapter.class.getSimpleName();
        this.context = context;
        page = pageIndex;
        // Takes indices from page*28 up to but not including (page+1)*28, stopping at the end of
        // the array. For example, with 60 files, page 2 holds indices 56 to 59, so count is 4.
        for (int i = page * pageSize; i < (page + 1) * pageSize && i >= 0 && i < fileNames.length; ++i) {
            items.add(fileNames[i]);
        }
        count = items.size();
    }

    public final String getEmoName(int position) {
        String name = null;

        if (position >= 0 && position < count) {
            name = (String) items.get(position);
        }

        return name;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getEmoName(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            ImageView emoItem = new ImageView(context);
            v = emoItem;
            final float scale = AppPaths.displayDensity;
            // 30 dp converted to pixels, used as the minimum and maximum for both width and height
            // so that each cell is square.
            final int minHeight = (int)(30 * scale);
            emoItem.setMaxHeight(minHeight);
            emoItem.setMinimumHeight(minHeight);
            emoItem.setMaxWidth(minHeight);
            emoItem.setMinimumWidth(minHeight);
        }

        ImageView view = (ImageView) v;

        String fileName = "kktv/emo_static/" + items.get(position);
        // Index across all pages: position 3 on page 1 gives 3 + 28 = 31, so every page shares one
        // cache without collisions.
        int cacheIndex = position + page * pageSize;
        // A cached bitmap is reused only if it has not been recycled; otherwise the asset is
        // decoded again asynchronously.
        if (this.view.bitmapCache.get(cacheIndex) != null && !((Bitmap) this.view.bitmapCache.get(cacheIndex)).isRecycled()) {
            view.setImageBitmap((Bitmap) this.view.bitmapCache.get(cacheIndex));
        } else {
            new EmoBitmapLoader(this, cacheIndex, view).execute(fileName);
        }

        return v;
    }
}
