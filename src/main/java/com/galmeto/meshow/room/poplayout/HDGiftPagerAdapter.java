/*
 * Serves the HD gift pager's pages, each a three-column GridView backed by its own
 * HDGiftGridAdapter. The count comes from setCount. instantiateItem inflates a grid on first
 * request, adds it to the ViewPager and appends it to pages, and later requests for an index
 * already stored reuse that grid. destroyItem only logs, so every grid built stays in the pager
 * and in the public pages list.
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

@SuppressWarnings("rawtypes")
final class HDGiftPagerAdapter extends PagerAdapter {
    private final String tag = "GiftPagerAdapter";

    // 可滚动的页数
    private int count;
    // 页面
    public ArrayList pages = new ArrayList();

    final HDGiftScroller scroller;

    HDGiftPagerAdapter(HDGiftScroller scroller) {
        this.scroller = scroller;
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
        // Grids are looked up by position but appended, so the list index equals the page number
        // only when pages are first requested in ascending order.
        if (pages != null && position < pages.size()) {
            obj = pages.get(position);
        }
        else {
            GridView grid = (GridView) LayoutInflater.from(scroller.context).inflate(R.layout.kk_room_pop_gift_grid,
                    null);
            obj = grid;
            // With three columns, the six gifts on a page form two rows.
            grid.setNumColumns(3);
            HDGiftGridAdapter adapter = new HDGiftGridAdapter(scroller, position);
            grid.setAdapter(adapter);
            ((ViewPager) container).addView(grid);
            pages.add(grid);
        }

        return obj;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each grid serves as its own page key.
        return view == object;
    }
}
