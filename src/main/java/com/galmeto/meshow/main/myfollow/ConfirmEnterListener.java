/*
 * Confirm handler for the prompt FollowItemClickListener shows before a mode 1 or 2 room when the
 * network type is not 1. It dismisses the dialog, then launches ChatRoom with the same extras,
 * flag rules and AppPaths.lastCheckTime update as the direct path, and reports the room through
 * EventCodes.
 */
package com.galmeto.meshow.main.myfollow;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.EventCodes;

final class ConfirmEnterListener implements DialogInterface.OnClickListener {

    final FollowItemClickListener parent;
    final RoomInfo room;

    ConfirmEnterListener(FollowItemClickListener p, RoomInfo r) {
        parent = p;
        room = r;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

        Intent intent = new Intent(parent.context,ChatRoom.class);
        
        // A stored 0 adds no flag and stays 0; stored 5 with room 5 adds REORDER_TO_FRONT, while
        // stored 5 with room 7 adds SINGLE_TOP and stores 7.
        if(AppPaths.lastCheckTime==0){
        	intent.putExtra("roomId", room.getRoomId());
        }else if(AppPaths.lastCheckTime==room.getRoomId()){
        	intent.putExtra("roomId", room.getRoomId());
        	AppPaths.lastCheckTime = room.getRoomId();
        	intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        	
        }else if(AppPaths.lastCheckTime!=room.getRoomId()){
        	intent.putExtra("roomId", room.getRoomId());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppPaths.lastCheckTime = room.getRoomId();
        }
        
        intent.putExtra("roomMode", room.getRoomMode());
        intent.putExtra("playState", room.getPlayState());
        parent.context.startActivity(intent);
        
        EventCodes.reportRoom(parent.context,room.getRoomId());
    }

}
