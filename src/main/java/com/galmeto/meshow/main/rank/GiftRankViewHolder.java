/*
 * Holds the views of one gift rank row so GiftRankAdapter can rebind a recycled row without
 * repeating findViewById lookups.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class GiftRankViewHolder {
    final GiftRankAdapter adapter;

    ImageView giftIcon;
    TextView userName;
    TextView giftCount;
    TextView giftName;
    ImageView userLevel;
    View itemBg;
    ImageView weekStar;

    GiftRankViewHolder(GiftRankAdapter adapter) {
        this.adapter = adapter;
    }
}
