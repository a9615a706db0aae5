/*
 * Serves the pages of the gift pager, each a GridView backed by its own GiftGridAdapter. The page
 * count is set from outside with setCount. instantiateItem builds a grid on first request, adds it
 * to the ViewPager and keeps it in pages, and later requests for that index reuse the stored grid.
 * destroyItem only logs, so grids stay in the pager until destroy releases each page's image
 * loader and empties the list.
 */
package com.galmeto.meshow.room.poplayout;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

final class GiftPagerAdapter extends PagerAdapter {
    private final String tag = "GiftPagerAdapter";
    // 可滚动的页数
    private int count;
    // 页面
    private ArrayList pages = new ArrayList<>();
    final GiftScroller scroller;

    GiftPagerAdapter(GiftScroller scroller) {
        this.scroller = scroller;
    }

    public final void destroy() {
        if (pages != null) {
            // Each page's adapter owns an image loader and displayer, which are released here.
            for (GridView view : (ArrayList<GridView>) pages) {
                if (view.getAdapter() != null) {
                    ((GiftGridAdapter) view.getAdapter()).destroy();
                }
            }
            pages.clear();
        }
        // Resetting the count makes the pager report no pages until setCount is called again.
        count = 0;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        Logger.verbose(tag, "destroyItem:" + position);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Logger.verbose(tag, "instantiateItem:" + position);
        Object obj;
        // Stored grids are looked up by position but new ones are appended, so the list index
        // matches the page number only when pages are first requested in ascending order.
        if (pages != null && position < pages.size()) {
            obj = pages.get(position);
        }
        else {
            GridView grid = (GridView) LayoutInflater.from(scroller.context).inflate(R.layout.kk_room_pop_gift_grid, null);
            obj = grid;
            GiftGridAdapter adapter = new GiftGridAdapter(scroller, position);
            grid.setAdapter(adapter);
            ((ViewPager) container).addView(grid);
            pages.add(grid);
        }
        return obj;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the grid itself as the page key, so an identity comparison
        // matches a page to its view.
        return view == object;
    }
}
