/*
 * Keeps the emo view's page indicator dots in step with the pager. On selection, the dot for the
 * new page is drawn selected, the dot for the previously recorded page is drawn normal, and then
 * currentPage is updated.
 */
package com.galmeto.meshow.room;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.galmeto.meshow.R;

final class EmoPageChangeListener implements ViewPager.OnPageChangeListener {
    final RoomEmoView view;

    EmoPageChangeListener(RoomEmoView emoView) {
        view = emoView;
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public final void onPageSelected(int arg0) {
        // The dots change only when the indicator has a child for the new page, but currentPage is
        // updated either way.
        if (view.indicatorLayout.getChildCount() > arg0) {
            ((ImageView)view.indicatorLayout.getChildAt(arg0)).setImageResource(R.drawable.kk_gift_pop_idx_selected);
            ((ImageView)view.indicatorLayout.getChildAt(view.currentPage)).setImageResource(R.drawable.kk_gift_pop_idx_normal);
        }
        view.currentPage = arg0;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }
}
