/*
 * Runs layout commands posted to the room's handler, chosen by the message code. Code 1 switches
 * the room mode. It can also show a network dialog, but only once per layout, because the shared
 * modeChanged flag is set after the first showing. Codes 2 to 8 pass straight through to
 * RoomVideoChatLayout.
 */
package com.galmeto.meshow.room.mode;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.MeshowUtil;

import org.json.JSONObject;

final class ChatLayoutHandler extends Handler {
    final RoomVideoChatLayout layout;

    ChatLayoutHandler(RoomVideoChatLayout roomLayout) {
        this.layout = roomLayout;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Code 1 does nothing when arg1 equals the current mode, so posting the same mode
                // again has no effect.
                if (this.layout.roomMode != message.arg1) {
                    int existingMode = this.layout.roomMode;
                    this.layout.switchRoomMode(message.arg1);
                    if (this.layout.context != null && this.layout.context instanceof ChatRoom) {
                        ChatRoom room = (ChatRoom) this.layout.context;
                        // The dialog is shown only when it has not been shown before, a secondary
                        // URL exists, HD mode is off and the network type is not 1. Setting
                        // modeChanged afterwards blocks it on later switches.
                        if (!(this.layout.modeChanged || TextUtils.isEmpty(this.layout.secondaryUrl) || room.isHdMode() || MeshowUtil.getNetworkType(this.layout.context) == 1)) {
                            FinishRoomClickListener listener = new FinishRoomClickListener(this, room);
                            android.content.DialogInterface.OnClickListener dismissListener = new DismissClickListener(this);
                            MeshowUtil.showGpsDialog(room, listener, dismissListener);
                            this.layout.modeChanged = true;
                        }
                        // existingMode was read before switchRoomMode changed it. HD is turned on
                        // only when that earlier mode is not 65535, a secondary URL is set and HD
                        // is off. setPrivateMode then receives isHdMode as read after setHdMode.
                        if (!(existingMode == 65535 || this.layout.secondaryUrl == null || this.layout.secondaryUrl.equalsIgnoreCase("") || room.isHdMode())) {
                            room.setHdMode();
                            room.setPrivateMode(room.isHdMode());
                        }
                    }
                }
                break;
            case 2:
                this.layout.setRoomMode(message.arg1);
                break;
            case 3:
                RoomVideoChatLayout.startMobileLive(this.layout);
                break;
            case 4:
                // There is no break here, so code 4 falls through and also runs notifyModeNumber,
                // just as code 5 does.
                this.layout.showPrepareDialog();
            case 5:
                this.layout.notifyModeNumber();
                break;
            case 6:
                RoomVideoChatLayout.showLoadingDialog(this.layout);
                break;
            case 7:
                RoomVideoChatLayout.dismissLoadingDialog(this.layout);
                break;
            case 8:
                RoomVideoChatLayout.showNetworkTipDialog(this.layout, (JSONObject) message.obj);
                break;
        }
    }
}
