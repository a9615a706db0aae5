/*
 * When its popup is dismissed, runs the rotation from -180 back to 0 degrees, reversing the one
 * the dropdown listeners start, and takes the mask view out of the content layout.
 */
package com.galmeto.meshow.main.rank;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final FamilyRankList list;

    PopupDismissListener(FamilyRankList list) {
        this.list = list;
    }

    @Override
    public final void onDismiss() {
        list.startRotateAnimation(-180f, 0.0f, false);

        if (list.contentLayout.indexOfChild(list.maskView) > 0)
            list.contentLayout.removeView(list.maskView);
    }
}
