/*
 * Keeps a GiftScroller's page-dot indicator in step with its ViewPager by moving the selected
 * drawable from the old page's dot to the new one on each selection. The last selected index lives
 * in the scroller's currentPage field, which this listener both reads and writes.
 */
package com.galmeto.meshow.room.poplayout;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.widget.ImageView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

/**
 * 页码切换监听器
 */
final class GiftPageChangeListener implements OnPageChangeListener {
	final GiftScroller scroller;

	GiftPageChangeListener(GiftScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int position) {
		Logger.verbose("GiftScroller", "onPageSelected:" + position);
		// 切换小图标
		int curIdx = scroller.currentPage;
		Logger.info("GiftScroller", "curIdx:" + curIdx + " ==>onPageSelected:" + position);
		if (position != curIdx) {
			ImageView curView;
			ImageView desPointImg;
			int idxLayoutSize = scroller.indicatorLayout.getChildCount();
			// Both indexes need a dot, e.g. with 3 dots, moving from page 1 to page 3 only logs
			// the sizes and touches no views.
			if (position < idxLayoutSize && curIdx < idxLayoutSize) {
				curView = (ImageView) scroller.indicatorLayout.getChildAt(curIdx);
				desPointImg = (ImageView) scroller.indicatorLayout.getChildAt(position);
				curView.setImageResource(R.drawable.kk_gift_pop_idx_normal);
				desPointImg.setImageResource(R.drawable.kk_gift_pop_idx_selected);
			} else {
				Logger.error("GiftScroller", "idxLayoutSize:" + idxLayoutSize);
				Logger.error("GiftScroller", "desIdx:" + position);
				Logger.error("GiftScroller", "curIdx:" + curIdx);
			}
			// Updated even when the dots were left alone, so the next selection compares against
			// this page.
			scroller.currentPage = position;
		}
	}
}
