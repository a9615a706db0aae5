/*
 * Handles taps on gift grid cells. After an optional interceptor check, it reads the gift from the
 * cell tag and opens the limit dialog if the gift is limited; otherwise it makes the tapped gift
 * the shared selection in GiftScroller. The previously highlighted thumbnail is cleared directly,
 * then notifyDataSetChanged rebinds this page so getView draws the new highlight.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.util.Logger;

final class GiftGridClickListener implements View.OnClickListener {
    final GiftGridAdapter adapter;

    GiftGridClickListener(GiftGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Logger.verbose("GiftAdapter", "onClick");
        // An interceptor that returns true stops the tap before any selection change.
        if (adapter.scroller.clickInterceptor != null && adapter.scroller.clickInterceptor.shouldIntercept()) {
            return;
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

        GiftScroller.selectedGift = g;
        // selectedView may sit in another page's grid, which refreshing this adapter does not
        // rebind, so its highlight is cleared by hand.
        if (adapter.scroller.selectedView != null) {
            adapter.scroller.selectedView.setSelectedState(false);
        }
        adapter.scroller.selectedView = (SelectableImageView) view.findViewById(R.id.gift_thumb);
        adapter.notifyDataSetChanged();
    }
}
