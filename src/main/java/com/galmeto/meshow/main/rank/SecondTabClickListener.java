/*
 * Click handler for the second tab; it asks FamilyRankList to switch to tab index 1.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {
    final FamilyRankList list;

    SecondTabClickListener(FamilyRankList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        list.switchTab(1);
    }
}
