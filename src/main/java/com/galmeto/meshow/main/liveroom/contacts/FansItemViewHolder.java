/*
 * Holds the child views of one fans row for a FansAdapter, so a recycled row is refilled without
 * searching for its views again.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class FansItemViewHolder {
    final FansAdapter adapter;

    FansItemViewHolder(FansAdapter fansAdapter) {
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
