/*
 * Click listener that calls the ProductionView's moreListener and then
 * ProductionView.notifyChanged; moreListener must be set before any click.
 */
package com.galmeto.meshow.room;

import android.view.View;

final class ProductionMoreClickListener implements View.OnClickListener {

    ProductionMoreClickListener(ProductionView p) {
        view = p;
    }

    @Override
    public final void onClick(View v) {
        view.moreListener.onMoreClicked();
        ProductionView.notifyChanged();
    }

    final ProductionView view;
}
