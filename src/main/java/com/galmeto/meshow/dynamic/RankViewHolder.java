/*
 * Holds the child views of one rank row, so RankAdapter.getView looks them up once per inflated
 * row and reuses them when the row is recycled.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.widget.RoundAngleImageView;

final class RankViewHolder {
    RankViewHolder(RankAdapter adapter) {
        this.adapter = adapter;
    }

    final RankAdapter adapter;
    ImageView aLevelIcon;
    RoundAngleImageView avatar;
    View itemBg;
    TextView name;
    ImageView rLevelIcon;
    ImageView rankIdx;
    TextView rankText;
    TextView rewardsNum;
}
