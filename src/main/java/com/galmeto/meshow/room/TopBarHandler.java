/*
 * Drives the room's top bar, danma controls, gift panel, guide tip and network icon from messages
 * posted to topBarHandler. What 1 and 2 animate the top bar and danma controls in and out, and
 * their animation listeners post what 96 back here to show or hide the network icon. What 3 and 7
 * open and close the gift panel, 5 shows a guide and 6 sets the room name and shows the bar, while
 * other values are ignored.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.wirelessplans.WirelessPlansManager;

final class TopBarHandler extends Handler {
    final HdRoomController roomUi;
    
    TopBarHandler(HdRoomController roomUi) {
        this.roomUi = roomUi;
    }

    @Override
    public final void handleMessage(Message msg) {
        int i;
        switch (msg.what) {
        case 1:
            // Runs only when the bar is not already visible, so a repeated message 1 does not
            // replay the animation.
            if (roomUi.topBar.getVisibility() != View.VISIBLE) {
                Animation animIn = AnimationUtils.loadAnimation(roomUi.topBarContext, R.anim.kk_down_in);
                roomUi.topBar.setVisibility(View.VISIBLE);
                roomUi.audioVideoLayout
                        .setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_change_btn_bg);
                roomUi.audioVideoArrow.setImageResource(R.drawable.kk_room_topbar_hd_up);
                // The mode is read for the current network class, the same way the mode click
                // listeners store it. Values other than 4, 1 and 5 leave the icon unchanged.
                if (MeshowUtil.isFastMobileNetwork(roomUi.topBarContext)) {
                    i = UserSession.getInstance().getFastNetworkMode();
                } else {
                    i = UserSession.getInstance().getSlowNetworkMode();
                }
                if (i == 4) {
                    roomUi.audioVideoIcon.setImageResource(R.drawable.kk_room_audio_btn_normal);
                } else if (i == 1) {
                    roomUi.audioVideoIcon.setImageResource(R.drawable.kk_room_video_btn_normal);
                } else if (i == 5) {
                    roomUi.audioVideoIcon.setImageResource(R.drawable.kk_room_topbar_hd_icon);
                }

                // Once the animation ends, the show listener posts message 96 with arg1 0 if a
                // plan check is pending.
                animIn.setAnimationListener(new TopBarShowAnimListener(this));
                roomUi.topBar.startAnimation(animIn);

                // The gift bar is hidden while the top bar and danma controls come in.
                roomUi.hideGiftBar();
                Animation danmaIn = AnimationUtils.loadAnimation(roomUi.topBarContext, R.anim.kk_danma_down_in);
                roomUi.danmaControllerLayout.setVisibility(View.VISIBLE);
                roomUi.danmaControllerLayout.startAnimation(danmaIn);
            }
            break;

        case 2:
            if (roomUi.topBar.getVisibility() != View.GONE) {
                // The top list is made invisible first so it does not stay on screen without the
                // bar.
                if (roomUi.topListBar.isShown()) {
                    roomUi.topListBar.setVisibility(View.INVISIBLE);
                }
                Animation animOut = AnimationUtils.loadAnimation(roomUi.topBarContext, R.anim.kk_up_out);
                roomUi.topBar.setVisibility(View.GONE);
                // The hide listener posts message 96 with arg1 View.GONE, which hides the network
                // icon.
                animOut.setAnimationListener(new TopBarHideAnimListener(this));
                roomUi.topBar.startAnimation(animOut);
                
                Animation danmaOut = AnimationUtils.loadAnimation(roomUi.topBarContext, R.anim.kk_danma_up_out);
                roomUi.danmaControllerLayout.setVisibility(View.GONE);
                roomUi.danmaControllerLayout.startAnimation(danmaOut);
            }
            break;

        case 3:
            // Runs only when the gift layout is not visible. It resets, enters and shows the
            // content, hides the top bars, and casts the context to ChatRoom without a check, so
            // this message needs a ChatRoom context.
            if (roomUi.giftLayout.getVisibility() != View.VISIBLE) {
                roomUi.giftLayout.reset();
                roomUi.giftLayout.startEntry();
                roomUi.giftLayout.showContent();
                roomUi.hideTopBars();
                ((ChatRoom) roomUi.context).resetGiftSending();
            }
            break;

        case 7:
            if (roomUi.giftLayout.getVisibility() != View.GONE) {
                roomUi.giftLayout.hideContent();
            }
            break;

        case 5:
            // The guide tip is shown only when this controller's room id differs from the
            // session's current room id.
            if (roomUi.roomId != UserSession.getInstance().getCurrentRoomId()) {
                HdRoomController.GuideItem item = new HdRoomController.GuideItem(roomUi);
                item.imageResId = R.drawable.kk_room_hd_new_tip2;
                item.tipType = 1;
                roomUi.showGuide(item);
            }
            break;

        case 6:
            roomUi.topBarName.setText(roomUi.roomName);
            roomUi.showTopBar();
            HdRoomController.refreshLayout(roomUi);
            break;

        case 96:
            // arg1 0 shows the icon and any other value hides it, and the hide animation listener
            // sends View.GONE.
            if (msg.arg1 == 0) {
                // plan state 3 falls back to the stored network level
                int netStatus = WirelessPlansManager
                        .getInstance(roomUi.topBarContext).getPlanState() == 3
                        ? UserSession.getInstance().getNetLevel()
                        : WirelessPlansManager.getInstance(roomUi.topBarContext).getPlanState();
                // For example, plan state 3 with net level 1 shows the on image. A value outside 0
                // to 3 keeps the previous image but still makes the icon visible.
                switch (netStatus) {
                case 1:
                    roomUi.networkIcon.setImageResource(R.drawable.kk_uni3gnet_room_on);
                    break;
                case 2:
                    roomUi.networkIcon.setImageResource(R.drawable.kk_uni3gnet_room_onoff);
                    break;
                case 0:
                case 3:
                    roomUi.networkIcon.setImageResource(R.drawable.kk_uni3gnet_room_off);
                    break;
                }
                roomUi.networkIcon.setVisibility(View.VISIBLE);
            } else {
                roomUi.networkIcon.setVisibility(View.GONE);
            }
            break;
        }
    }
}
