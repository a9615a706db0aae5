/*
 * Opens the NameCard activity for the post's author, passing the author's user id under the
 * "userid" extra.
 */
package com.galmeto.meshow.discovery;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.main.NameCard;

final class UserCardClickListener implements View.OnClickListener {
    final DiscoveryAdapter adapter;
    final DynamicItem item;

    UserCardClickListener(DiscoveryAdapter adapter, DynamicItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Starts from adapter.context, which release nulls.
        Intent intent = new Intent(this.adapter.context, NameCard.class);
        intent.putExtra("userid", this.item.getUserId());
        this.adapter.context.startActivity(intent);
    }
}
