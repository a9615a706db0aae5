/*
 * Dialog button listener that starts playing a confirmed production. It passes the item's URL to
 * the room layout, switches the room to mode 10 and marks the item state 1, the same steps
 * ProductionItemClickListener takes directly when no confirmation is needed.
 */
package com.galmeto.meshow.room;

import android.content.DialogInterface;

import com.galmeto.meshow.model.ProductionItem;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;

final class ProductionDeleteConfirmListener implements DialogInterface.OnClickListener {
    ProductionDeleteConfirmListener(ProductionView p, RoomVideoChatLayout room, ProductionItem it) {
        view = p;
        layout = room;
        tag = it;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        layout.setExtraUrl(tag.getUrl());
        layout.setRoomMode(10);
        tag.setState(1);
    }


    final ProductionView view;
    final RoomVideoChatLayout layout;
    final ProductionItem tag;
}
