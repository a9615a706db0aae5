/*
 * Toggles the top list from the mode button. When the list is shown, it hides it and sets the
 * button icon for the saved mode; when hidden, it shows it. A tap counts only while the bar is
 * visible and neither the bar nor the list is animating. Each counted tap may re-post message 2.
 */
package com.galmeto.meshow.room;

import android.os.Message;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

final class VideoToggleClickListener implements View.OnClickListener {
    final RoomTopBarController owner;

    VideoToggleClickListener(RoomTopBarController controller) {
        this.owner = controller;
    }

    @Override
    public final void onClick(View paramView) {
        this.owner.cancelPendingMessages();
        // Both animations must be null or ended, which is the state ControlsAnimationListener
        // leaves after an animation ends. Otherwise the tap only cancels pending messages.
        if (this.owner.topBar.getVisibility() == View.VISIBLE
                && (this.owner.topBar.getAnimation() == null || this.owner.topBar.getAnimation().hasEnded())
                && (this.owner.topList.getAnimation() == null || this.owner.topList.getAnimation().hasEnded())) {
            if(this.owner.topList.isShown()){
            	RoomTopBarController.hideTopList(this.owner);
            	this.owner.videoAudioLayout.setBackgroundResource(R.drawable.kk_room_top_bar_audio_video_change_btn_bg);
            	this.owner.videoAudioArrow.setImageResource(R.drawable.kk_room_video_audio_arrow_dowm);
            	// The icon reads the same mode store the mode listeners write: the mobile mode on
            	// a fast mobile network, the general mode otherwise.
            	final int mode;
            	if(MeshowUtil.isFastMobileNetwork(this.owner.context)) {
                    mode = UserSession.getInstance().getMobileVideoMode() ;
                }
            	else {
                    mode = UserSession.getInstance().getVideoMode() ;
                }
                // Only modes 4, 1 and 5 have icons; any other saved value leaves the current icon
                // unchanged.
                if(mode == 4){
                	this.owner.videoAudioIcon.setImageResource(R.drawable.kk_room_audio_btn_normal);
                }else if(mode == 1){
                	this.owner.videoAudioIcon.setImageResource(R.drawable.kk_room_video_btn_normal);
                }else if(mode == 5){
                	this.owner.videoAudioIcon.setImageResource(R.drawable.kk_room_hd_video_btn_normal);
                }
            }else{
            	RoomTopBarController.showTopList(this.owner);
            }
            // Re-posting needs a listener, unlocked controls and a shown top bar, as in the other
            // top bar listeners.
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
