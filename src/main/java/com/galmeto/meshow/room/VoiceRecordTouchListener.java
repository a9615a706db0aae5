/*
 * Drives press-to-talk recording on the preview's record area. A press stores the area's screen
 * position, stops playback, checks the SD card and starts a VoiceRecorder shown in a popup; moves
 * keep updating the time while the finger stays inside and cancel once it leaves. Lifting inside
 * saves clips of at least one second, while lifting outside or a cancelled gesture deletes the
 * file. The recorder and popup live on the preview, and the up path (when not busy) and the cancel
 * path release the recorder and set it to null.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

final class VoiceRecordTouchListener implements View.OnTouchListener{
	final RoomPhotoPreView preview;
	VoiceRecordTouchListener(RoomPhotoPreView preview){
		this.preview =preview;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		// The stored position is in screen coordinates, matching the raw event coordinates
    		// that later move and up events are tested against.
    		int[] location = new int[2];
            preview.recordLayout.getLocationOnScreen(location);
            preview.viewX = location[0];
            preview.viewY = location[1];

    		preview.stopPlayback();
    		
    		// Without a mounted SD card the press only shows a toast and no recorder is started.
    		if (!MeshowUtil.isSdCardMounted()) {
    			Logger.error(preview.LOG_TAG, "no_sdcard");
    			MeshowUtil.showToastRes(preview, R.string.kk_no_sdcard);
    			break;
    		}
    		
			Logger.debug("", "MotionEvent.ACTION_DOWN" + event.getY());
			
			RoomPhotoPreView.resetRecordState(preview);
			preview.recordIndicator.reset();
			
   			RoomPhotoPreView.prepareRecorder(preview);
   			
			// A recorder and popup are built only when none exists; a leftover popup is dismissed
			// first so two are not shown at once.
			if (preview.recorder == null) {
				if (preview.recorderPopup != null) {
					preview.recorderPopup.dismiss();
					preview.recorderPopup = null;
				}
				preview.recorder = new VoiceRecorder(preview);
				//启动录音
				LayoutInflater inflate = (LayoutInflater)preview.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View view = inflate.inflate(R.layout.kk_recorder_popwindow, null);
				preview.recorderPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				
				// Integer division comes first: with a short side of 1080 px, 1080 / 5 * 2 = 432,
				// plus whatever dp2px returns for 44dp, such as 132 px at 3x density, gives 564.
				preview.recorderPopup.showAtLocation((View) preview.findViewById(R.id.newlayout), Gravity.TOP, 0, AppPaths.screenShortSide / 5 * 2 + MeshowUtil.dp2px(preview, 44.0F));
				
				preview.recorder.startRecord(preview.recorderPopup, preview.recordIndicator);
			}
			
			preview.recordButton.setBackgroundResource(R.drawable.kk_yys_video_pressed);
			preview.recordText.setText(R.string.kk_public_audio_end);
			preview.recordText.setBackgroundResource(R.drawable.kk_public_audio_bg);
    		break;
    	case MotionEvent.ACTION_MOVE:
    		if (preview.recorder == null) {
    			break;
    		}
    		// Once a stop has been requested, moves only close the popup.
    		if (preview.recorder.isStopRequested()) {
    			if (preview.recorderPopup != null) {
    				preview.recorderPopup.dismiss();
    				preview.recorderPopup = null;
    			}
    		} else {
	    		// The bounds test is strict, so a finger exactly on the area's edge counts as
	    		// outside and cancels.
	    		if (event.getRawX() > preview.viewX && event.getRawX() < (preview.viewX + preview.recordLayout.getWidth())
	    		&& event.getRawY() > preview.viewY && event.getRawY() < (preview.viewY + preview.recordLayout.getHeight())) {
	    			preview.recorder.updateTime();
	    			preview.recordButton.setBackgroundResource(R.drawable.kk_yys_video_pressed);
	    		} else {
	    			preview.recorder.cancel();
	    			preview.recordButton.setBackgroundResource(R.drawable.kk_yys_video_pressed);
	    		}
    		}
    		break;
    	case MotionEvent.ACTION_UP:
    		preview.recordButton.setBackgroundResource(R.drawable.kk_yys_video_default);
    		// While the preview is busy, lifting only resets the button image; the recorder is
    		// kept and not released.
    		if (!preview.busy) {
	    		if (preview.recorder == null) {
	    			if (preview.recorderPopup != null) {
	    				preview.recorderPopup.dismiss();
	    				preview.recorderPopup = null;
	    			}
	    			break;
	    		}
	    		preview.recorder.stopRecord();
	    		
	    		long stopClickTime = preview.recorder.getDuration();
	    		Logger.info(preview.LOG_TAG, "duration->" + stopClickTime);
	    		if (event.getRawX() > preview.viewX && event.getRawX() < (preview.viewX + preview.recordLayout.getWidth())
		    		&& event.getRawY() > preview.viewY && event.getRawY() < (preview.viewY + preview.recordLayout.getHeight())) {
		    		// Clips under 1000 ms from getDuration are discarded and the prompt reset; for
		    		// example 800 ms is dropped and 1200 ms is saved.
		    		if(stopClickTime < 1000){
			        	Logger.info(preview.LOG_TAG, "duration to small");
			        	preview.recorder.resumeRecord();
			        	preview.recorder.deleteFile();
			        	preview.recordText.setText(R.string.kk_public_audio_say);
			        } else {
			        	// The clip is saved only if no stop was requested before, so it is not
			        	// saved a second time.
			        	if (!preview.recorder.isStopRequested()) {
			        		preview.recorder.requestStop();
			        		preview.recorder.saveRecord();
			        	}
			        }
	    		} else {
	    			Logger.debug(preview.LOG_TAG, "====================CANCEL  recorder");
	    			
	    			preview.recorder.pauseRecord();
	    			if (!preview.busy) {
	    				preview.recordText.setText(R.string.kk_public_audio_say);
	    			}
					preview.recorder.deleteFile();
	    		}
	    		// Both inside and outside lifts release and clear the recorder, so the next press
	    		// builds a new one.
	    		preview.recorder.release();
	    		preview.recorder = null;
    		}
    		break;
    	case MotionEvent.ACTION_CANCEL:
    		// A gesture taken over by a parent view is treated as a cancelled recording.
    		preview.recordButton.setBackgroundResource(R.drawable.kk_yys_video_default);
    		// Same clean-up as lifting outside the area, but it also runs while busy and always
    		// closes the popup.
    		if (preview.recorder != null) {
    			preview.recorder.stopRecord();
    			preview.recorder.pauseRecord();
    			if (!preview.busy) {
    				preview.recordText.setText(R.string.kk_public_audio_say);
    			}
    			preview.recorder.deleteFile();
    			preview.recorder.release();
    			preview.recorder = null;
    		}
    		if (preview.recorderPopup != null) {
    			preview.recorderPopup.dismiss();
    			preview.recorderPopup = null;
    		}
    		break;
    	}
		// Consuming every event, ACTION_DOWN included, is what makes the view deliver the later
		// move and up events to this listener.
		return true;
	}
	
}
