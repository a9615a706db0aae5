/*
 * Keeps the car selector's page indicator dots in step with the pager. On a page change it
 * switches the old dot to the normal image and the new dot to the selected image, then records the
 * new page in the selector's currentIndex.
 */
package com.galmeto.meshow.room.poplayout;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

final class CarPageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {
		Logger.verbose("RoomCarSelector", "onPageSelected:" + position);
		
		int curIdx = this.selector.currentIndex;
		Logger.info("RoomCarSelector", "curIdx:" + curIdx + " ==>onPageSelected:" + position);
		if (position != curIdx) {
			int idxLayoutSize = this.selector.indexLayout.getChildCount();
			// Both indexes must fall inside the dot row before any dots are touched; otherwise
			// only the sizes are logged and no dot changes.
			if ((position < idxLayoutSize) && (curIdx < idxLayoutSize)) {
				ImageView cur = (ImageView) this.selector.indexLayout.getChildAt(curIdx);
				ImageView des = (ImageView) this.selector.indexLayout.getChildAt(position);
				cur.setImageResource(R.drawable.kk_gift_pop_idx_normal);
				des.setImageResource(R.drawable.kk_gift_pop_idx_selected);
			} else {
				Logger.error("RoomCarSelector", "idxLayoutSize:" + idxLayoutSize);
				Logger.error("RoomCarSelector", "desIdx:" + position);
				Logger.error("RoomCarSelector", "curIdx:" + curIdx);
			}
			// The index is updated even when the dots could not be switched, so the next change
			// starts from the real page.
			this.selector.currentIndex = position;
		}
	}

	CarPageChangeListener(CarSelector roomCarSelector) {
		this.selector = roomCarSelector;
	}
	
	final CarSelector selector;
}
