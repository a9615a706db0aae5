/*
 * Row holder kept in a LuckyStarAdapter view's tag, so getView can reuse the progress bar without
 * another lookup.
 */
package com.galmeto.meshow.room;

import com.galmeto.meshow.widget.LuckyStarProgressBar;

/** Holder. */

final class LuckyStarViewHolder {
    LuckyStarViewHolder(LuckyStarAdapter adapter) {
        this.adapter = adapter;
    }

    final LuckyStarAdapter adapter;
    LuckyStarProgressBar progressBar;
}
