/*
 * Click handler for the item menu popup. A click on the rootfirst view opens the delete
 * confirmation for the held message, and every click closes the popup.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

import com.galmeto.meshow.R;

final class DynamicImageClickListener implements View.OnClickListener {
    final DynamicListAdapter adapter;
    final RoomMessage item;

    DynamicImageClickListener(DynamicListAdapter adapter, RoomMessage item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.rootfirst) {
            DynamicListAdapter.showDeleteDialog(this.adapter, this.item);
            this.adapter.detailPopup.dismiss();
        }

        this.adapter.detailPopup.dismiss();
    }
}
