/*
 * Forwards a Weibo unbind request to BindActivity, asking it to show the confirm dialog with type
 * code 2.
 */
package com.galmeto.meshow.main.more;

final class WeiboUnbindCallback implements WeiboUnbindListener {
    final BindActivity activity;

    WeiboUnbindCallback(BindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWeiboUnbind() {
        this.activity.showUnbindConfirmDialog(2);
    }
}
