/*
 * Resets the preview's audio controls when playback reaches the end: the preview is marked paused,
 * the start icon comes back and the formatted total duration is shown again.
 */
package com.galmeto.meshow.room;

import android.media.MediaPlayer;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;

final class AudioCompletionListener implements MediaPlayer.OnCompletionListener{
	final RoomPhotoPreView preview;
	AudioCompletionListener(RoomPhotoPreView preview) {
		this.preview = preview;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		preview.paused = true;
		preview.playButton.setBackgroundResource(R.drawable.kk_public_audio_start);
		preview.durationText.setText(MeshowUtil.formatDuration(preview.audioDuration));
		preview.durationText.setVisibility(View.VISIBLE);
	}
}
