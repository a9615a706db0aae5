/*
 * Handles a tap on the mode 5 choice in the top list. It saves 5 as the preferred video mode. It
 * then either restyles the mode button or asks the video layout to switch to mode 5. Finally it
 * re-posts the delayed message 2.
 */
package com.galmeto.meshow.room;

import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

final class HdVideoClickListener implements View.OnClickListener {
    final RoomTopBarController owner;

    HdVideoClickListener(RoomTopBarController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View paramView) {
        this.owner.cancelPendingMessages();
        // Taps while the top list is still animating are ignored, apart from the pending messages
        // already cancelled above. Mode 5 is saved to the mobile setting when MeshowUtil reports a
        // fast mobile network, and to the general setting otherwise.
        if (this.owner.topList.getAnimation() == null || this.owner.topList.getAnimation().hasEnded()) {
            //点击了画质

        	if(MeshowUtil.isFastMobileNetwork(this.owner.context))
                UserSession.getInstance().setMobileVideoMode(5);
        	else
                UserSession.getInstance().setVideoMode(5);
        	// The layout actually switches to mode 5 only from room mode 4 or 1. From any other
        	// mode, including 5 itself, the list is hidden and the button only shows the mode 5
        	// icon with the down arrow.
        	if(this.owner.videoChatLayout.getRoomMode()!=4&&this.owner.videoChatLayout.getRoomMode()!=1){
            	
            	RoomTopBarController.hideTopList(this.owner);
            	this.owner.videoAudioArrow.setImageResource(R.drawable.kk_room_video_audio_arrow_dowm);
            	this.owner.videoAudioLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_change_btn_bg);
            	this.owner.videoAudioIcon.setImageResource(R.drawable.kk_room_hd_video_btn_normal);
            	
            }else{
                
            	RoomTopBarController.hideTopList(this.owner);
            	this.owner.videoChatLayout.switchRoomMode(5);
            	
            }
            // Message 2 is re-posted with a 5000 ms delay only if a listener exists, the controls
            // are unlocked and the bar is shown.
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
