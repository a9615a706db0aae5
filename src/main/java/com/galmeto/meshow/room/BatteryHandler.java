/*
 * Updates the controller's views from messages. What 35 and 36 show a battery percentage with two
 * battery images, and what 10010300 turns a socket message into a danma line.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.galmeto.meshow.R;
import com.galmeto.meshow.chat.socket.JsonRoomMessage;
import com.galmeto.meshow.util.MeshowUtil;

final class BatteryHandler extends Handler {
    final HdRoomController roomUi;
    
    BatteryHandler(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 35:
            roomUi.percentText.setText(msg.arg1 + "%");
            roomUi.batteryImagePr.setVisibility(View.VISIBLE);
            LayoutParams params = roomUi.batteryImagePr.getLayoutParams();
            // Scales the fill bar to arg1 percent of 14.5 dp using integer division. For example,
            // if that width is 29 px, arg1 50 gives 29 * 50 / 100 = 14 px.
            params.width = MeshowUtil.dp2px(roomUi.topBarContext, 14.5f) * msg.arg1 / 100;
            roomUi.batteryImage.setImageResource(R.drawable.kk_battery_empty);
            break;
        case 36:
            roomUi.percentText.setText(msg.arg1 + "%");
            // In this state the fill bar is removed entirely, leaving only the percentage text and
            // the discharging image.
            roomUi.batteryImagePr.setVisibility(View.GONE);
            roomUi.batteryImage.setImageResource(R.drawable.kk_battery_discharging);
            break;
        case 10010300:
            // msg.obj must be a JsonRoomMessage, since any other object throws ClassCastException
            // here.
            JsonRoomMessage roomMessage = (JsonRoomMessage) msg.obj;
            roomUi.addDanma(roomMessage.getContent(), roomMessage.getUserId(), roomMessage.getNickname(), DanmaSource.SOCKET);
            break;
        }
    }
}
