/*
 * Toggles playback of a production when its thumbnail or play icon is clicked. The item comes from
 * the clicked view's tag, which ProductionListAdapter sets when it binds the row. State 0 starts
 * playback, either directly or through ProductionView.confirmPlay. State 1 switches the room to
 * mode 1 and resets the item to 0. In both cases the list is then refreshed with the item's id.
 */
package com.galmeto.meshow.room;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.model.ProductionItem;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;

final class ProductionItemClickListener implements View.OnClickListener {
    ProductionItemClickListener(ProductionView p, RoomVideoChatLayout room) {
        view = p;
        layout = room;
    }

    @Override
    public final void onClick(View v) {
        ProductionItem item = (ProductionItem) v.getTag();
        // An empty URL skips everything, including the refresh.
        if (!TextUtils.isEmpty(item.getUrl())) {
            switch (item.getState()) {
                case 0: {
                    // Only room modes 0, 3 and 10 switch straight to mode 10; any other mode first
                    // asks for confirmation.
                    if (layout.getRoomMode() == 0
                            || layout.getRoomMode() == 3
                            || layout.getRoomMode() == 10) {
                        layout.setExtraUrl(item.getUrl());
                        layout.setRoomMode(10);
                        item.setState(1);
                    } else {
                        // Here the state stays 0 until ProductionDeleteConfirmListener sets it to
                        // 1.
                        ProductionView.confirmPlay(view, layout, item);
                    }
                    break;
                }
                case 1: {
                    layout.setRoomMode(1);
                    item.setState(0);
                    break;
                }
                default:
                    break;
            }
            ProductionView.refreshItems(view, item.getId());
        }
    }

    final ProductionView view;
    final RoomVideoChatLayout layout;
}
