/*
 * Click handler that closes any open popup and then toggles the gift panel between visible and
 * gone.
 */
package com.galmeto.meshow.room.mode;

import android.view.View;

final class GiftLayoutToggleListener implements View.OnClickListener {
    final HDVideoGiftLayout layout;

    GiftLayoutToggleListener(HDVideoGiftLayout giftLayout) {
        this.layout = giftLayout;
    }

    @Override
    public final void onClick(View view) {
        this.layout.dismissPopup();
        // Any state other than VISIBLE, including INVISIBLE, makes the panel visible.
        if (this.layout.giftPanel.getVisibility() == View.VISIBLE) {
            this.layout.giftPanel.setVisibility(View.GONE);
        } else {
            this.layout.giftPanel.setVisibility(View.VISIBLE);
        }
    }
}
