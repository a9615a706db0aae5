/*
 * Click handler for the third tab; it asks FamilyRankList to switch to tab index 2.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;

final class ThirdTabClickListener implements View.OnClickListener {
    final FamilyRankList list;

    ThirdTabClickListener(FamilyRankList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        list.switchTab(2);
    }
}
