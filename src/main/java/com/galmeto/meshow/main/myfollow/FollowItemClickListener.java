/*
 * Opens the tapped room from a FollowAdapter list in ChatRoom. Rooms in mode 1 or 2 go straight in
 * only when MeshowUtil.getNetworkType returns 1; otherwise a prompt appears whose confirm button,
 * ConfirmEnterListener, performs the same launch. Every launch picks intent flags from the shared
 * AppPaths.lastCheckTime, may update it, and reports the room through EventCodes.
 */
package com.galmeto.meshow.main.myfollow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.EventCodes;
import com.galmeto.meshow.util.MeshowUtil;

final class FollowItemClickListener implements
        AdapterView.OnItemClickListener {

    final FollowAdapter adapter;
    final Context context;

    FollowItemClickListener(FollowAdapter a,Context c) {
        adapter = a;
        context = c;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Positions the adapter reports as its loading item are ignored; only other positions are
        // read from items as RoomInfo.
        if (!adapter.isLoadingItem(position)) {
            RoomInfo room = (RoomInfo) adapter.items.get(position);
            if (room.getRoomMode() == 1
                    || room.getRoomMode() == 2) {
                int type = MeshowUtil.getNetworkType(context);
                // Any other network type, including 0, leads to the prompt instead of a direct
                // launch.
                if (type == 1) {
                    Intent intent = new Intent(
                            context,
                            ChatRoom.class);
                    
                    // Flag choice: a stored 0 adds no flag and stays 0; stored equal to this room
                    // (say 5 and 5) adds REORDER_TO_FRONT; stored 5 with room 7 adds SINGLE_TOP
                    // and records 7.
                    if (AppPaths.lastCheckTime == 0) {
                        intent.putExtra("roomId", room.getRoomId());
                    } else if (AppPaths.lastCheckTime == room.getRoomId()) {
                        intent.putExtra("roomId", room.getRoomId());
                        AppPaths.lastCheckTime = room.getRoomId();
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                    } else if (AppPaths.lastCheckTime != room.getRoomId()) {
                        intent.putExtra("roomId", room.getRoomId());
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        AppPaths.lastCheckTime = room.getRoomId();
                    }
                    
                    intent.putExtra("roomMode", room.getRoomMode());
                    intent.putExtra("playState", room.getPlayState());
                    context.startActivity(intent);
                    
                    EventCodes.reportRoom(context,room.getRoomId());
                } else {
                    // The cast requires the context given to FollowAdapter to be an Activity, as
                    // MyLoveActivity passes itself.
                    MeshowUtil.showGpsDialog((Activity) context,
                            new DismissDialogListener(this),
                            new ConfirmEnterListener(this, room));
                }

            } else {
                // Rooms in any other mode skip the network check and launch at once under the same
                // flag rules.
                Intent intent = new Intent(
                        context,
                        ChatRoom.class);
                
                if (AppPaths.lastCheckTime == 0) {
                    intent.putExtra("roomId", room.getRoomId());
                } else if (AppPaths.lastCheckTime == room.getRoomId()) {
                    intent.putExtra("roomId", room.getRoomId());
                    AppPaths.lastCheckTime = room.getRoomId();
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                } else if (AppPaths.lastCheckTime != room.getRoomId()) {
                    intent.putExtra("roomId", room.getRoomId());
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    AppPaths.lastCheckTime = room.getRoomId();
                }
                intent.putExtra("roomMode", room.getRoomMode());
                intent.putExtra("playState", room.getPlayState());
                context.startActivity(intent);
                
                EventCodes.reportRoom(context,room.getRoomId());
            }
        }
    }
}
