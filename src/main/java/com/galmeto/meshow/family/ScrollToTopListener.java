/*
 * Scrolls familyGrid back to the top. It first jumps to position 10, so the smooth scroll only
 * animates over about ten rows.
 */
package com.galmeto.meshow.family;

import android.view.View;

final class ScrollToTopListener implements View.OnClickListener {

	final FamilyActivity activity;
	ScrollToTopListener(FamilyActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		activity.familyGrid.setSelection(10);
		activity.familyGrid.smoothScrollToPosition(0);
	}
}
