/*
 * Passes a click on the attached view to the group search result page's onBack, together with the
 * clicked view.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;

final class GroupSearchBackListener implements View.OnClickListener {
    final GroupSearchResultPage page;

    GroupSearchBackListener(GroupSearchResultPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.onBack(v);
    }
}
