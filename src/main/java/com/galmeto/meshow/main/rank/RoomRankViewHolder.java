/*
 * Caches the views of one room rank row, including the rank badge image and rank number text, so
 * RoomRankAdapter can rebind recycled rows without repeated lookups.
 */
package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.widget.RoundAngleImageView;

final class RoomRankViewHolder {
    final RoomRankAdapter adapter;

    RoundAngleImageView avatar;
    TextView name;
    TextView luckId;
    ImageView rLevel;

    View itemBg;
    ImageView rankIdx;
    TextView moneyText;
    TextView txtRank;

    RoomRankViewHolder(RoomRankAdapter adapter) {
        this.adapter = adapter;
    }
}
