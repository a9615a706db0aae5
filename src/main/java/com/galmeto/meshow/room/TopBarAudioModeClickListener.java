/*
 * Handles the mode 4 choice in the top list. Mode 4 is saved as the preferred mode. Then either
 * the layout switches to mode 4 or only the mode button is restyled. Message 2 is re-posted after
 * 5000 ms when allowed. It follows the same cancel, animation-check and re-arm steps as the other
 * mode listeners.
 */
package com.galmeto.meshow.room;

import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

final class TopBarAudioModeClickListener implements View.OnClickListener {
    final RoomTopBarController owner;

    TopBarAudioModeClickListener(RoomTopBarController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View paramView) {
        this.owner.cancelPendingMessages();
        // Nothing changes while the top list is animating. The mobile setting is written on a fast
        // mobile network, and the general one otherwise.
        if (this.owner.topList.getAnimation() == null || this.owner.topList.getAnimation().hasEnded()) {
            //点击了纯音频
            if(MeshowUtil.isFastMobileNetwork(this.owner.context))
                UserSession.getInstance().setMobileVideoMode(4);
            else
                UserSession.getInstance().setVideoMode(4);
            // The layout switches only from room modes 1, 2, 5 or 10. From any other mode,
            // including 4 itself, the list is only hidden and the button shows the audio icon with
            // the down arrow.
            if (this.owner.videoChatLayout.getRoomMode() != 1 && this.owner.videoChatLayout.getRoomMode() != 5 && this.owner.videoChatLayout.getRoomMode() != 2 && this.owner.videoChatLayout.getRoomMode() != 10) {
            	
            	RoomTopBarController.hideTopList(this.owner);
            	this.owner.videoAudioArrow.setImageResource(R.drawable.kk_room_video_audio_arrow_dowm);
            	this.owner.videoAudioLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_change_btn_bg);
            	this.owner.videoAudioIcon.setImageResource(R.drawable.kk_room_audio_btn_normal);
            	
            }else{
            	
            	RoomTopBarController.hideTopList(this.owner);
            	this.owner.videoChatLayout.switchRoomMode(4);
            	
            }
            
            // The five-second message is posted only when a listener exists, the controls are
            // unlocked and the top bar is shown.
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
