package com.galmeto.meshow.main.more;

import android.widget.PopupWindow;

final class BindPopupDismissListener implements PopupWindow.OnDismissListener {
    final BindActivity activity;

    BindPopupDismissListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        // Calls onPopupDismissed each time the popup closes, same as BindDismissListener2.
        this.activity.onPopupDismissed();
    }
}
