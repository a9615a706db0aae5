/*
 * Handles taps on HD gift cells. An optional interceptor can stop the tap; otherwise the
 * scroller's dismiss callback runs. A limited gift then opens the limit dialog, and any other gift
 * becomes HDGiftScroller.selectedGift before the page is rebound.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.util.Logger;

final class HDGiftItemClickListener implements View.OnClickListener {
    final HDGiftGridAdapter adapter;

    HDGiftItemClickListener(HDGiftGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Logger.verbose("GiftAdapter", "onClick");
        if (adapter.scroller.clickInterceptor != null && adapter.scroller.clickInterceptor.shouldIntercept()) {
            return;
        }

        // The dismiss callback runs before the limit check, so it fires for limited gifts as well
        // as selectable ones.
        if (adapter.scroller.dismissCallback != null) {
            adapter.scroller.dismissCallback.onDismiss();
        }
        Gift g = (Gift) view.getTag(R.string.kk_room_gift_pop_tag);
        Logger.verbose("GiftAdapter", "onClick:" + g);
        int belong = g.getSeq();
        Logger.verbose("GiftAdapter", "belong = " + belong);
        if (belong > 0 && RoomUtil.isGiftLimited(belong)) {
            RoomUtil.getGiftLimitDialog(adapter.scroller.context, belong, adapter.scroller.roomId);
            Logger.verbose("GiftAdapter", "return");
            return;
        }

        HDGiftScroller.selectedGift = g;
        // Only this page's adapter is refreshed. Because the highlight is drawn only in getView, a
        // highlight on another page stays until that page is rebound.
        adapter.notifyDataSetChanged();
    }
}
