package com.galmeto.meshow.main.rank;

import android.widget.PopupWindow;

/**
 * On popup dismiss, turns the arrow back from -180 to 0 and removes the dim view.
 */
final class PopDismissListener implements PopupWindow.OnDismissListener {
    final RankActivity activity;

    PopDismissListener(RankActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        activity.rotateArrow(-180f, 0.0f, false);
        if (activity.listParent.indexOfChild(activity.dimView) >= 0)
            activity.listParent.removeView(activity.dimView);
    }
}
