/*
 * Brings FamilyRankList's list back to its first row when tapped.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class ScrollToTopClickListener implements View.OnClickListener {
    final FamilyRankList list;

    ScrollToTopClickListener(FamilyRankList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {

        // Jumping to row 10 first means the following smooth scroll to row 0 travels at most ten
        // rows.
        list.familyListView.setSelection(10);

        list.familyListView.smoothScrollToPosition(0);
    }
}
