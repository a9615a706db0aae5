/*
 * Holds a gift cell's child views so that getView can rebind a recycled cell without looking them
 * up again.
 */
package com.galmeto.meshow.room.poplayout;

import android.widget.ImageView;
import android.widget.TextView;

final class GiftViewHolder {
    final GiftGridAdapter adapter;
    SelectableImageView thumb;
    ImageView mask;
    TextView name;
    TextView price;

    GiftViewHolder(GiftGridAdapter adapter) {
        this.adapter = adapter;
    }
}
