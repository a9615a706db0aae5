package com.galmeto.meshow.room;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

import java.io.File;

/**
 * Discards the recorded voice clip: stops playback if it is running, deletes the audio file and
 * switches the preview from the play controls back to the record controls.
 */
final class RecordDeleteClickListener implements View.OnClickListener {
	final RoomPhotoPreView preview;
	RecordDeleteClickListener(RoomPhotoPreView preview) {
		this.preview = preview;
	}
	public final void onClick(View view) {
		if (preview.player.isPlaying()) {
			preview.player.stop();
		}
		if (!TextUtils.isEmpty(preview.audioPath)) {
			File file = new File(preview.audioPath);
			if (file.exists()) {
				// The stored path and record state are cleared only when the delete succeeds; if
				// it fails they stay, though the controls below still return to record mode.
				if (file.delete()) {
					RoomPhotoPreView.clearAudioPath(preview);
					RoomPhotoPreView.resetRecordState(preview);
					Logger.info(preview.LOG_TAG, "delete redio succeed");
				}
			} else {
				Logger.info("TAG", "redio is not exist");
			}
		}
		preview.paused = true;
		preview.recordLayout.setVisibility(View.VISIBLE);
		preview.playLayout.setVisibility(View.GONE);
		preview.recordText.setText(R.string.kk_public_audio_say);
		preview.recordText.setBackgroundResource(R.drawable.kk_public_audio_bg);
		
		// A null recorder is what the touch listener checks before building a new VoiceRecorder on
		// the next press.
		preview.recorder = null;
	}
}
