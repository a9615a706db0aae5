/*
 * Handles the mode 1 choice in the top list. It clears pending messages, ignores the tap while the
 * list animates, and saves mode 1 for the current network kind. It then updates the button or
 * switches the layout, and re-posts message 2.
 */
package com.galmeto.meshow.room;

import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

final class TopBarVideoModeClickListener implements View.OnClickListener {
    final RoomTopBarController owner;
    TopBarVideoModeClickListener(RoomTopBarController control) {
        this.owner = control;
    }

    @Override
    public final void onClick(View paramView) {
        this.owner.cancelPendingMessages();
        // Whether MeshowUtil reports a fast mobile network decides if the mobile or the general
        // video mode is saved.
        if (this.owner.topList.getAnimation() == null || this.owner.topList.getAnimation().hasEnded()) {
            //点击了SD
            if (MeshowUtil.isFastMobileNetwork(this.owner.context))
                UserSession.getInstance().setMobileVideoMode(1);
            else
                UserSession.getInstance().setVideoMode(1);

            // Only room modes 4, 5 and 10 trigger switchRoomMode(1). Unlike the audio listener,
            // mode 2 is not in that set, so from mode 2 the button is only restyled.
            if (this.owner.videoChatLayout.getRoomMode() != 4 && this.owner.videoChatLayout.getRoomMode() != 5 && this.owner.videoChatLayout.getRoomMode() != 10) {
            	RoomTopBarController.hideTopList(this.owner);
            	this.owner.videoAudioArrow.setImageResource(R.drawable.kk_room_video_audio_arrow_dowm);
            	this.owner.videoAudioLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_change_btn_bg);
            	this.owner.videoAudioIcon.setImageResource(R.drawable.kk_room_video_btn_normal);
            	
            } else{
            	
            	RoomTopBarController.hideTopList(this.owner);
            	this.owner.videoChatLayout.switchRoomMode(1);
            	
            }
            // Re-posting message 2 with a 5000 ms delay needs a listener, unlocked controls and a
            // shown top bar.
            if (this.owner.controlListener != null) {
                if (!this.owner.controlListener.isLocked()
                		&& this.owner.topBar.isShown()) {
                    Message localMessage = this.owner.handler.obtainMessage(2);
                    localMessage.arg1 = 0;
                    this.owner.handler.sendMessageDelayed(localMessage, 5000L);
                }
            }
        }
    }
}
