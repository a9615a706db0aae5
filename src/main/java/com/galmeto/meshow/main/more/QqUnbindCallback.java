/*
 * Forwards a QQ unbind request to BindActivity, asking it to show the confirm dialog with type
 * code 1.
 */
package com.galmeto.meshow.main.more;

final class QqUnbindCallback implements QqUnbindListener {
    final BindActivity activity;

    QqUnbindCallback(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onQqUnbind() {
        this.activity.showUnbindConfirmDialog(1);
    }
}
