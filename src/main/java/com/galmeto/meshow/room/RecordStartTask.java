/*
 * While holding recorder.lock, creates a MediaRecorder for the microphone and names an .amr output
 * file in the app audio folder after the current millisecond. It then prepares and starts the
 * recorder. On success it stores the start time and calls VoiceRecorder.dispatchRecording. Any
 * exception is only logged, leaving startTime unchanged and dispatchRecording uncalled.
 */
package com.galmeto.meshow.room;

import android.annotation.TargetApi;
import android.media.MediaRecorder;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.Logger;

import java.io.File;

final class RecordStartTask implements Runnable {
	final VoiceRecorder recorder;

	RecordStartTask(VoiceRecorder paramRecorder) {
		recorder = paramRecorder;
	}

	@Override
	@TargetApi(10)
	public final void run() {
		long curtime = System.currentTimeMillis();

		synchronized (recorder.lock) {
			recorder.recorder = new MediaRecorder();
			recorder.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			// The output format matches the encoder and the .amr name.
			recorder.recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			try {
				File localFile = new File(AppPaths.audioDir);
				Logger.info(recorder.tag, "recordeDir->" + localFile.getAbsolutePath());
				localFile.mkdirs();
				recorder.filePath = localFile.getAbsolutePath() + "/" + System.currentTimeMillis() + ".amr";
				recorder.recorder.setOutputFile(recorder.filePath);
				Logger.info(recorder.tag, "start to record:prepare id=" + Thread.currentThread().getName());
				recorder.recorder.prepare();
				Logger.info(recorder.tag, "start to record:start id=" + Thread.currentThread().getName());
				recorder.recorder.start();
				Logger.info(recorder.tag, "start to record:after start id=" + Thread.currentThread().getName());

				// Taken after start, so the recorded duration leaves out the setup time logged
				// below.
				recorder.startTime = System.currentTimeMillis();
				Logger.info(recorder.tag, "init the recorder need->" + (System.currentTimeMillis() - curtime));

				VoiceRecorder.dispatchRecording(recorder);
			} catch (Exception localException) {
				Logger.error(recorder.tag, "start to record:" + localException.toString());
			}
		}

	}
}
