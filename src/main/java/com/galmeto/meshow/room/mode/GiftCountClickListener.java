/*
 * Handles a tap on a gift-count row. It records the chosen index, closes the popup and the gift
 * panel, stores the count in the static selectedCount and shows it in the number text.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class GiftCountClickListener implements View.OnClickListener {
    final GiftCountAdapter adapter;
    final int position;

    GiftCountClickListener(GiftCountAdapter countAdapter, int index) {
        this.adapter = countAdapter;
        this.position = index;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selectedIndex = this.position;
        this.adapter.layout.dismissPopup();
        this.adapter.layout.giftPanel.setVisibility(View.GONE);
        HDVideoGiftLayout.selectedCount = ((Integer) this.adapter.values.get(this.adapter.selectedIndex)).intValue();
        this.adapter.layout.numberText.setText(String.valueOf(HDVideoGiftLayout.selectedCount));
        // Redraws the list so the newly selected row gets the highlighted style.
        this.adapter.notifyDataSetChanged();
    }
}
