package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

/**
 * Retry after a failed load of the follows list: shows loading and requests page 1 again.
 */
final class UserListReloadListener implements View.OnClickListener {
    final UserListPage page;

    UserListReloadListener(UserListPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.progressBar.showLoading();
        page.adapter.refresh();
    }
}
