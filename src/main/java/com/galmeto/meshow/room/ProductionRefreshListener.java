/*
 * Click listener that calls ProductionView.refreshItems with id 0 for the view it was given.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ProductionRefreshListener implements View.OnClickListener {
    ProductionRefreshListener(ProductionView p) {
        view = p;
    }

    @Override
    public final void onClick(View v) {
        ProductionView.refreshItems(view, 0);
    }

    final ProductionView view;
}
