/*
 * Per-row view cache that ProductionListAdapter stores in the row's tag; production rows use
 * thumb, playState, title and info, and the footer uses only itemView.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ProductionListViewHolder {
    ProductionListViewHolder(ProductionView productionView) {
        view = productionView;
    }

    final ProductionView view;
    View itemView;
    ImageView thumb;
    ImageView playState;
    TextView title;
    TextView info;
}
