/*
 * Holds the child views of one user list row for a UserListAdapter, so a recycled row can be
 * refilled without searching for its views again.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class FansViewHolder {
    final UserListAdapter adapter;

    FansViewHolder(UserListAdapter fansAdapter) {
        adapter = fansAdapter;
    }

    View dataLayout;
    ImageView avatar;
    TextView name;
    ImageView actorLevelIcon;
    ImageView richLevelIcon;
    TextView luckId;
    /**
     * These views belong to the row's load-more area and are kept apart from the data views above.
     */
    View loadingMoreLayout;
    ProgressBar loadingMoreProgress;
    TextView loadingMoreInfo;
}
