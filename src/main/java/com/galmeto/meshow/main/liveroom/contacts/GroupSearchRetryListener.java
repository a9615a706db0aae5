/*
 * Repeats the login step for the group search page after a failed login result. It shows the
 * loading state first and then issues one of two HTTP requests.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;

final class GroupSearchRetryListener implements View.OnClickListener {
    final GroupSearchPage page;

    GroupSearchRetryListener(GroupSearchPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.progressBar.showLoading();
        // A login type other than -1 builds a token request from the stored type and account. A
        // value of -1 builds the avatar request instead.
        if (UserSession.getInstance().getLoginType() != -1) {
            HttpManager.getInstance().buildTokenRequest(UserSession.getInstance().getLoginType(), UserSession.getInstance().getLoginAccount());
        } else {
            HttpManager.getInstance().buildAvatarRequest();
        }
    }
}
