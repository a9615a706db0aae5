/*
 * Click handler for the fourth tab; it asks FamilyRankList to switch to tab index 3.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class FourthTabClickListener implements View.OnClickListener {
    final FamilyRankList list;

    FourthTabClickListener(FamilyRankList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        list.switchTab(3);
    }
}
