package com.galmeto.meshow.main.rank;

import android.view.View;

import com.galmeto.goldencoastgroup.R;

/**
 * Opens the tapped star or rich rank row; the position is read from the row's tag at click time.
 */
final class RankRowClickListener implements View.OnClickListener {
    final RankAdapter adapter;

    RankRowClickListener(RankAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.openItem((Integer) v.getTag(R.string.kk_rank_idx_tag));
    }
}
