/*
 * Pager adapter that splits every file in the emo_static asset folder into pages of 28 and shows
 * each page as a seven-column grid backed by an EmoGridAdapter. The file list and page count are
 * fixed in the constructor. Grids are built lazily in instantiateItem, added to the pager and kept
 * in a list for reuse. clearPages drops the kept grids and sets the page count to zero.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

import java.io.IOException;
import java.util.ArrayList;

final class EmoPagerAdapter extends PagerAdapter {
    final RoomEmoView view;
    private String[] emoFiles;
    private int pageCount;
    private ArrayList pages = new ArrayList();
    private Context context;
    private final String tag = "EmoPagerAdapter";

    EmoPagerAdapter(RoomEmoView emoView, Context context) {
        view = emoView;
        this.context = context;

        int count = 0;
        try {
            emoFiles = context.getResources().getAssets().list("kktv/emo_static");
            if (emoFiles != null) {
                count = emoFiles.length;
            }

            Logger.info(tag, "count=" + count);
            // With no files, or with an error while listing the folder, pageCount stays 0, so the
            // pager shows no pages.
            if (count == 0) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // Rounds up: for example, 60 files gives 60 / 28 = 2 with remainder 4, so there are 3
        // pages.
        pageCount = (count % 28) == 0 ? count / 28 : count / 28 + 1;
        Logger.verbose(tag, "pageCount = " + pageCount);
    }

    public final void clearPages() {
        if (pages != null) {
            pages.clear();
        }
        pageCount = 0;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        Logger.verbose(tag, "destroyItem:" + position);
    }

    @Override
    public final int getCount() {
        return pageCount;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        Logger.verbose(tag, "instantiateItem:" + position);
        GridView grid = null;
        // Reuses an already built grid when the kept list holds one at this position.
        if (position < pages.size()) {
            grid = (GridView) pages.get(position);
        }

        if (grid == null) {
            final float scale = AppPaths.displayDensity;
            grid = new GridView(context);
            grid.setLayoutParams(
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            grid.setSelector(R.drawable.kk_room_emo_selector);
            // Seven columns with 28 items per page gives four rows per page.
            grid.setNumColumns(7);
            final int padding = (int)(8 * scale);
            grid.setPadding(padding, padding, padding, 0);
            // Each grid gets its own adapter for this page index, while all of them share the emo
            // view's bitmap cache.
            EmoGridAdapter adapter = new EmoGridAdapter(view, context, emoFiles, position);

            EmoItemClickListener emoItemClickListener = new EmoItemClickListener(this, adapter);
            grid.setOnItemClickListener(emoItemClickListener);
            grid.setAdapter(adapter);
            ((ViewPager)container).addView(grid);
            pages.add(grid);
        }
        return grid;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
