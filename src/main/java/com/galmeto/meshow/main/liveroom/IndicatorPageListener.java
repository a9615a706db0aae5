/*
 * Keeps the CustomIndicator stored as the pager's tag in step with the pager, mapping each page
 * index onto the ad count.
 */
package com.galmeto.meshow.main.liveroom;

import com.galmeto.meshow.util.widget.CustomIndicator;
import com.galmeto.meshow.util.widget.CustomViewPager;
import com.galmeto.meshow.util.widget.IndicatorListener;

final class IndicatorPageListener implements IndicatorListener {

	final LiveRoomColumnAdapter owner;

	IndicatorPageListener(LiveRoomColumnAdapter adapter) {
		owner = adapter;
	}

	@Override
	public final void onPageChanged(CustomViewPager pager, int i) {
		// With zero ads the update is skipped, which also avoids a modulo by zero; with 3 ads,
		// page 7 lights dot 7 % 3 = 1.
		if (owner.adCount != 0 ) {
			CustomIndicator indicator = (CustomIndicator) pager.getTag();
			indicator.setCurrent(i % owner.adCount);
		}
	}
}
