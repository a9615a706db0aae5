/*
 * Retry button for the managed tab's error view: restarts that list with reload(2) and shows its
 * spinner again.
 */
package com.galmeto.meshow.main.myfollow;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final MyLoveHandler handler;

    RetryClickListener(MyLoveHandler h) {
        handler = h;
    }

    @Override
    public final void onClick(View v) {
        if (handler.activity.manageAdapter != null) {
            handler.activity.manageAdapter.reload(2);
        }
        handler.activity.manageProgress.showLoading();
    }

}
