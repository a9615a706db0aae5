package com.galmeto.meshow.main.rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one star or rich rank row, kept in the row's tag.
 */
final class RankItemHolder {
    View itemBg;
    ImageView avatar;
    TextView nameText;
    ImageView levelIcon;
    ImageView rankIcon;
}
