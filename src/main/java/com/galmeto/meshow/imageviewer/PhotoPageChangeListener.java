/*
 * Forwards each selected page position to the viewer's showIndex, which turns the zero-based
 * position into the one-based counter. Scroll progress and scroll state are ignored.
 */
package com.galmeto.meshow.imageviewer;

import android.support.v4.view.ViewPager;

/**
 * Keeps the "n/total" text on the shown photo.
 */
final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
	final NewPhotoViewer viewer;

	PhotoPageChangeListener(NewPhotoViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onPageSelected(int position) {
		viewer.showIndex(position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
