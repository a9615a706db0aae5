/*
 * Retries the first page of the group search: it puts the progress bar back into its loading state
 * and asks the adapter to load page 1.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

final class GroupSearchReloadListener implements View.OnClickListener{
    final GroupSearchPage page;

    GroupSearchReloadListener(GroupSearchPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.progressBar.showLoading();
        page.adapter.loadPage(1);
    }
}
