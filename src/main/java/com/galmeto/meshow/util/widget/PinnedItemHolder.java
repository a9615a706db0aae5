/*
 * Keeps a list row's two text views together with the coupon adapter that built the holder, set
 * once in the constructor.
 */
package com.galmeto.meshow.util.widget;

import android.widget.TextView;

/**
 * ListView项目布局
 */
public final class PinnedItemHolder {

    public TextView firstText;

    public TextView secondText;
    final CouponAdapter owner;

    public PinnedItemHolder(CouponAdapter listViewAdapter) {
        owner = listViewAdapter;
    }
}
