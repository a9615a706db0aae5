/*
 * Feeds the recorder's result back into the photo preview: a saved clip fills the preview's audio
 * path and duration and swaps the record row for the play row. Completion clears the preview's
 * busy flag so a new recording can start.
 */
package com.galmeto.meshow.room;

import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.mode.ChatMessageListener;
import com.galmeto.meshow.room.mode.RecordData;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * Takes the voice note the recorder saved: the preview switches from recording to playback.
 */
final class RecordResultListener implements ChatMessageListener {
	final RoomPhotoPreView preview;

	RecordResultListener(RoomPhotoPreView preview) {
		this.preview = preview;
	}

	/** A new press starts over. */
	final void reset() {
		preview.busy = false;
	}

	@Override
	public final void onMessage(RecordData clip) {
		// The path set here is what onSend attaches and what prepareRecorder deletes before the
		// next recording.
		preview.audioPath = clip.getPath();
		preview.audioDuration = clip.getDuration();
		preview.recordLayout.setVisibility(View.GONE);
		preview.playLayout.setVisibility(View.VISIBLE);
		preview.durationText.setText(MeshowUtil.formatDuration(preview.audioDuration));
		preview.durationText.setVisibility(View.VISIBLE);
		preview.playButton.setBackgroundResource(R.drawable.kk_public_audio_start);
	}

	@Override
	public final void onDone() {
		preview.busy = false;
	}
}
