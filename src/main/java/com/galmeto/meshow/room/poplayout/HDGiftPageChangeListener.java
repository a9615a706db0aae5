/*
 * Keeps the HD gift pager's page indicator in step with the visible page. On each page change it
 * sets the old dot to the normal drawable and the new dot to the selected drawable, using the
 * children of the scroller's indicatorLayout. It then stores the new index in selectedIndex. The
 * other two callbacks do nothing.
 */
package com.galmeto.meshow.room.poplayout;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

final class HDGiftPageChangeListener implements ViewPager.OnPageChangeListener {
    final HDGiftScroller scroller;

    HDGiftPageChangeListener(HDGiftScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        Logger.verbose("GiftScroller", "onPageSelected:" + index);
        int curIdx = scroller.selectedIndex;
        Logger.info("GiftScroller", "curIdx:" + curIdx + " ==>onPageSelected:" + index);
        if (index != curIdx) {
            int pageCount = scroller.indicatorLayout.getChildCount();
            // If either index lies outside the indicator's children, the drawables are left alone
            // and the sizes are logged. For example, with 3 dots a move to page 3 is only logged.
            if (index >= pageCount || curIdx >= pageCount) {
                Logger.error("GiftScroller", "idxLayoutSize:" + pageCount);
                Logger.error("GiftScroller", "desIdx:" + index);
                Logger.error("GiftScroller", "curIdx:" + curIdx);
            }
            else {
                ImageView oldIdx = (ImageView) scroller.indicatorLayout.getChildAt(curIdx);
                ImageView newIdx = (ImageView) scroller.indicatorLayout.getChildAt(index);
                oldIdx.setImageResource(R.drawable.kk_gift_pop_idx_normal);
                newIdx.setImageResource(R.drawable.kk_gift_pop_idx_selected);
            }
            // The index is stored even when the dots could not be updated, so the next change
            // compares against the page actually shown.
            scroller.selectedIndex = index;
        }
    }
}
