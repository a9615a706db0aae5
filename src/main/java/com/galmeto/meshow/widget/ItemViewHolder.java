/*
 * View holder for PublishItemAdapter rows, holding the root, icon, arrow, title and subtitle
 * views. The byte constructor only forwards to the private one.
 */
package com.galmeto.meshow.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
    final PublishItemAdapter owner;
    ImageView arrowView;
    ImageView iconView;
    View rootView;
    TextView subtitleView;
    TextView titleView;

    private ItemViewHolder(PublishItemAdapter publishItemAdapter) {
        this.owner = publishItemAdapter;
    }

    ItemViewHolder(PublishItemAdapter publishItemAdapter, byte b) {
        this(publishItemAdapter);
    }
}
