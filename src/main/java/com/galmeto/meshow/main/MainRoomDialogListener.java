/*
 * Confirm button of a dialog that opens a room. It closes the dialog, dispatches event 2023, and
 * records roomId in AppPaths.lastCheckTime. It then starts ChatRoom with the room id, the room
 * mode from activity.pushMessage and the activity's showNetworkTip flag.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

final class MainRoomDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final long roomId;
    
    MainRoomDialogListener(final MainActivity activity, final long roomId) {
        this.activity = activity;
        this.roomId = roomId;
    }
    
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        MessageDispatcher.getInstance().dispatch(
                new MessageEvent(2023, 0, 0, null, null, null));
        Intent intent = new Intent(activity, ChatRoom.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomMode", activity.pushMessage.getRoomMode());
        intent.putExtra("networkTip", activity.showNetworkTip);
        // SINGLE_TOP reuses a ChatRoom that is already on top of the task instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppPaths.lastCheckTime = roomId;
        activity.startActivity(intent);
    }
}
