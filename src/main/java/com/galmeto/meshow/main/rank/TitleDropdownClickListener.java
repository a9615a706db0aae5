/*
 * Same steps as the tab dropdown: rotates from 0 to -180 degrees, undone by PopupDismissListener
 * on dismiss, then has FamilyRankList show the tab popup for this title and view.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.TextView;

final class TitleDropdownClickListener implements View.OnClickListener {
    final FamilyRankList list;
    final TextView title;

    TitleDropdownClickListener(FamilyRankList list, TextView title) {
        this.list = list;
        this.title = title;
    }

    @Override
    public final void onClick(View v) {
        list.startRotateAnimation(0, -180, true);
        list.showTabPopup(title, v);
    }
}
