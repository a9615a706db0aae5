package com.galmeto.meshow.main.more;

import android.widget.PopupWindow;

final class BindDismissListener2 implements PopupWindow.OnDismissListener {
    final BindActivity activity;

    BindDismissListener2(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        // Same action as BindPopupDismissListener: both call onPopupDismissed on dismiss.
        this.activity.onPopupDismissed();
    }
}
