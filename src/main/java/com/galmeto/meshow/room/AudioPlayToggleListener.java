/*
 * Toggles playback of the preview's recorded audio on each click, using the preview's paused flag
 * and playPosition as shared state that the completion and delete listeners also write.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;

final class AudioPlayToggleListener implements View.OnClickListener {
	final RoomPhotoPreView preview;
	AudioPlayToggleListener(RoomPhotoPreView preview){
		this.preview = preview;
	}
	
	@Override
	public void onClick(View v) {
		if (preview.paused) {
			// Only a saved position above 0 is sought to; once playback starts the position is
			// cleared, so a later start after completion does not jump back to it.
			if (preview.playPosition > 0) {
				preview.player.seekTo(preview.playPosition);
			}
			preview.startPlayback();
			preview.playPosition = 0;
			preview.paused = false;
			
			preview.playButton.setBackgroundResource(R.drawable.kk_public_video_stop);
			preview.durationText.setVisibility(View.GONE);
		} else {
			// Pausing saves the position and pauses the player. A click while not paused but not
			// playing does nothing.
			if (preview.player.isPlaying()) {
				preview.paused = true;
				preview.playPosition = preview.player.getCurrentPosition();
				preview.player.pause();
				
				preview.playButton.setBackgroundResource(R.drawable.kk_public_audio_start);
				preview.durationText.setText(MeshowUtil.formatDuration(preview.audioDuration));
				preview.durationText.setVisibility(View.VISIBLE);
			}
		}
	}
}
