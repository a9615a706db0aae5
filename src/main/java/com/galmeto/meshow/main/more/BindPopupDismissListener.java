package com.galmeto.meshow.main.more;

import android.widget.PopupWindow;

final class BindPopupDismissListener implements PopupWindow.OnDismissListener {
    final BindActivity activity;

    BindPopupDismissListener(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        // Calls access$2700 each time the popup closes, same as BindDismissListener2.
        BindActivity.access$2700(this.activity);
    }
}
