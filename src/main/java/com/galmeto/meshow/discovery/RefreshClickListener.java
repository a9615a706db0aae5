/*
 * Sends a lock request for the session user with the fixed arguments 1 and true, then shows the
 * loading indicator. No visitor check is made.
 */
package com.galmeto.meshow.discovery;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;

final class RefreshClickListener implements  View.OnClickListener{
    final DynamicActivity activity;

    RefreshClickListener(DynamicActivity activity){
        this.activity = activity;
    }
    @Override
    public final void onClick(View v) {
        HttpManager.getInstance().buildLockRequest(
                UserSession.getInstance().getUserId(),
				1,
				true);
        activity.loadingProgress.showLoading();
    }
}
