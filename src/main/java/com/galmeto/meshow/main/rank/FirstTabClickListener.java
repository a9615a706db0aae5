/*
 * Click handler for the first tab; it asks FamilyRankList to switch to tab index 0.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {
    final FamilyRankList list;

    FirstTabClickListener(FamilyRankList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        list.switchTab(0);
    }
}
