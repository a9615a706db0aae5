/*
 * Retry button for the follow tab's error view: restarts the follow list with reload(1) and shows
 * the spinner again.
 */
package com.galmeto.meshow.main.myfollow;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final MyLoveHandler handler;

    RefreshClickListener(MyLoveHandler h) {
        handler = h;
    }

    @Override
    public final void onClick(View v) {
        if (handler.activity.followAdapter != null) {
            handler.activity.followAdapter.reload(1);
        }
        handler.activity.followProgress.showLoading();
    }

}
