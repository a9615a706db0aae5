/*
 * Finishes the hosting ChatRoom when the image is tapped. With any other context, or a null one,
 * the tap only writes the debug log line.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.util.Logger;

final class RoomImageClickListener implements View.OnClickListener {
    final HdRoomController roomUi;
    
    RoomImageClickListener(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void onClick(View v) {
        Logger.debug("imageView", "============onclickimageView!!!!!");
        if (roomUi.context != null && roomUi.context instanceof ChatRoom) {
           ChatRoom chatRoom = ((ChatRoom) roomUi.context);
            chatRoom.finish();
        }
    }
}
