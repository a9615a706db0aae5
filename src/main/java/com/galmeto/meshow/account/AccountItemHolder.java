/*
 * Caches the item view and its left and right icon views for one account list row, together with
 * the adapter that owns the row.
 */
package com.galmeto.meshow.account;

import android.view.View;
import android.widget.ImageView;

/**
 * 列表item的view holder
 * 
 */
final class AccountItemHolder {
    View itemView;
    ImageView leftIconView;
    ImageView rightIconView;

    final AccountListAdapter owner;

    AccountItemHolder(final AccountListAdapter owner) {
        super();
        this.owner = owner;
    }
}
