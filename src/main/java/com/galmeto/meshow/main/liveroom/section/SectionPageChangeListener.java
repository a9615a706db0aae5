/*
 * Records the selected fragment's section id on SectionActivity and refreshes that fragment when a
 * page is selected.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面变化监听器
 * <p>
 * 通过该监听器，可以实现当前页面被选中后，更新该页面选项卡项匹配的分区列表
 * 
 */
final class SectionPageChangeListener implements ViewPager.OnPageChangeListener {

	final SectionActivity activity;

	/**
	 * Instantiates a new section page change listener.
	 * @param activity the activity 
	 */
	SectionPageChangeListener(SectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public final void onPageSelected(int index) {
		final SectionFragment selectedItem = (SectionFragment) ((SectionPagerAdapter) activity.viewPager.getAdapter())
				.getFragment(index);
		// When no fragment comes back for the index, selectedId keeps its previous value and
		// nothing refreshes.
		if (selectedItem != null) {
			activity.selectedId = selectedItem.getSectionId();
			selectedItem.refresh();
		}
		// Hidden on every selection, the same state that onCreate sets.
		activity.rightButtonText.setVisibility(View.GONE);
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {}

}
