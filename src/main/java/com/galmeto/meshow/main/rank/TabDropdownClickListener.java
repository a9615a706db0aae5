/*
 * Starts the 0 to -180 degree rotation, which PopupDismissListener later reverses, then asks
 * FamilyRankList to show the tab popup for this title and the clicked view.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.TextView;

final class TabDropdownClickListener implements View.OnClickListener {
    final FamilyRankList list;
    final TextView title;

    TabDropdownClickListener(FamilyRankList list, TextView title) {
        this.list = list;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        list.startRotateAnimation(0, -180, true);
        list.showTabPopup(title, v);
    }
}
