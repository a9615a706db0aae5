/*
 * Drives the voice-recording popup by message code, reading and writing VoiceRecorder's shared
 * fields such as state, locked, elapsed, countdown and the popup views. Code 8 prepares a
 * recording and starts the limit timer, and 3 switches to the live recording UI and starts the
 * level timer. Code 9 from DurationTask adds a second, and 7 from LeftTimeTask counts down until
 * it forces the too-long path. Codes 5, 6, 16 and 17 show the short, too-long, cancel and resume
 * hints; 2 stops and closes the popup, and 4 closes it and resets the times.
 */
package com.galmeto.meshow.room;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

/**
 * Created without a looper, so it runs on the looper of the constructing thread; every case
 * touches views, so that must be the UI thread.
 */
final class RecordStateHandler extends Handler {
	final VoiceRecorder recorder;

	RecordStateHandler(VoiceRecorder paramRecorder) {
		recorder = paramRecorder;
	}

	/**
	 * Stops recording and cancels timers first. Then, only when a popup exists, it shows the
	 * timeout message, posts code 2 so the popup closes one second later, and saves the recording.
	 */
	private void showTooLongUi() {
		Logger.debug(recorder.tag, "=================SHOW_TOO_LONG_UI start");
		recorder.stopRecord();
		VoiceRecorder.cancelTimers(recorder);
		if (recorder.recorderView == null) {
			Logger.info(recorder.tag, "SHOW_TOO_LONG_UImPopupWindow == null?");
			return;
		}
		Logger.debug(recorder.tag, "=================SHOW_TOO_LONG_UI sss");
		View contentView = recorder.recorderView.getContentView();
		TextView txtView;
		if (recorder.recordIcon != null) {
			recorder.recordIcon.clearAnimation();
		}
		contentView.findViewById(R.id.recorder_soundwave).setBackgroundResource(R.drawable.kk_room_record_short);
		txtView = (TextView) contentView.findViewById(R.id.recorder_txt);
		txtView.setVisibility(View.VISIBLE);
		txtView.setText(R.string.kk_room_record_timeout);
		TextView timeView = (TextView) contentView.findViewById(R.id.recorder_time);
		timeView.setVisibility(View.GONE);
		// Clearing locked stops later code 9 ticks from rewriting the hidden time label.
		recorder.locked = false;
		// Code 2 then stops the recorder again and dismisses the popup, leaving the timeout text
		// visible for one second.
		sendEmptyMessageDelayed(2, 1000L);
		recorder.saveRecord();
		Logger.debug(recorder.tag, "=================SHOW_TOO_LONG_UI end");
	}

	/**
	 * Any code without a case is ignored.
	 */
	@Override
	public final void handleMessage(Message msg) {
		View view = null;
		TextView tv = null;
		switch (msg.what) {
		case 1: // start recording
			Logger.info(recorder.tag, "START_RECORD " + recorder.startTime);
			Logger.info(recorder.tag, "mStart=" + recorder.startTime);
			Logger.info(recorder.tag, "mDuration=" + recorder.duration);
			break;
		case 2: // stop recording and close the popup
			recorder.stopRecord();
			if (recorder.recorderView != null) {
				recorder.recorderView.dismiss();
				VoiceRecorder.clearRecorderView(recorder);
			}
			VoiceRecorder.cancelTimers(recorder);
			break;
		case 3: // recording UI with elapsed time
			// A STOP state means the recording already ended, so the popup is only closed.
			if (recorder.state == RecordState.STOP) {
				if (recorder.recorderView != null) {
					recorder.recorderView.dismiss();
					VoiceRecorder.clearRecorderView(recorder);
				}
			} else if (recorder.recorderView != null) {
				recorder.locked = true;
				if (recorder.timeText != null && recorder.locked) {
					recorder.timeText.setVisibility(View.VISIBLE);
					// elapsed counts seconds, so 7 ticks become 7000 ms for formatDuration; the
					// label shows the old count before elapsed is reset to 0 below.
					recorder.timeText.setText(VoiceRecorder.formatDuration(recorder.elapsed * 1000L));
				}
				recorder.elapsed = 0L;
				VoiceRecorder.startLevelTimer(recorder);
				view = recorder.recorderView.getContentView();
				if (recorder.recordIcon != null) {
					recorder.recordIcon.clearAnimation();
					// The background is an animation resource, so the cast to AnimationDrawable
					// relies on that resource being a frame animation.
					recorder.recordIcon.setBackgroundResource(R.anim.kk_room_record_ing);
					recorder.recordAnimation = ((AnimationDrawable) recorder.recordIcon.getBackground());
					recorder.recordAnimation.start();
				}
				tv = (TextView) view.findViewById(R.id.recorder_txt);
				tv.setVisibility(View.VISIBLE);
				tv.setText(R.string.kk_room_record_cancel_detail);
			}
			break;
		case 4: // close the popup and reset
			if (recorder.recorderView != null) {
				recorder.recorderView.dismiss();
				VoiceRecorder.clearRecorderView(recorder);
			}
			// Zeroing startTime and the duration means the next recording starts from a clean
			// count.
			recorder.startTime = 0L;
			VoiceRecorder.resetDuration(recorder);
			VoiceRecorder.cancelTimers(recorder);
			break;
		case 5: // recording too short
			if (recorder.recorderView != null) {
				// A canceled recording closes at once; otherwise the too-short hint stays for one
				// second before code 2 closes the popup.
				if (recorder.canceled) {
					recorder.recorderView.dismiss();
					VoiceRecorder.clearRecorderView(recorder);
				} else {
					view = recorder.recorderView.getContentView();
					if (recorder.recordIcon != null) {
						recorder.recordIcon.clearAnimation();
					}
					// Hiding the label also clears locked, so code 9 stops updating it.
					if (recorder.timeText != null && recorder.timeText.getVisibility() != View.GONE) {
						recorder.timeText.setVisibility(View.GONE);
						recorder.locked = false;
					}
					view.findViewById(R.id.recorder_soundwave).setBackgroundResource(R.drawable.kk_room_record_short);
					TextView recorderText = (TextView) view.findViewById(R.id.recorder_txt);
					recorderText.setVisibility(View.VISIBLE);
					recorderText.setText(R.string.kk_room_record_cancel_short);
					sendEmptyMessageDelayed(2, 1000L);
				}
			} else {
				Logger.info(recorder.tag, "SHOW_TOO_SHORT_UImPopupWindow == null?");
			}
			break;
		case 6: // recording too long
			showTooLongUi();
			break;
		case 7: // time left countdown
			// Example: with countdown 3 the ticks show 3, 2 and 1, and the fourth tick finds 0,
			// sets STOP, cancels the toast and runs the too-long path.
			if (recorder.countdown == 0) {
				recorder.state = RecordState.STOP;
				if (recorder.toast != null) {
					recorder.toast.cancel();
				}
				showTooLongUi();
			} else {
				// One toast is created and then reused with setText, so successive ticks replace
				// the text instead of stacking toasts; duration 0 is Toast.LENGTH_SHORT.
				if (recorder.toast == null) {
					recorder.toast = Toast.makeText(recorder.context,
							recorder.context.getString(R.string.kk_room_record_left_time, recorder.countdown), 0);
				}
				recorder.toast.setText(recorder.context.getString(R.string.kk_room_record_left_time, recorder.countdown));
				recorder.toast.show();
				Logger.info(recorder.tag, "SHOW_TIME_LEFT_UI == left=" + recorder.countdown);
				recorder.countdown -= 1;
			}
			break;
		case 8: // prepare recording
			// Old timers are cancelled first, so a second prepare does not leave two limit timers
			// running.
			VoiceRecorder.cancelTimers(recorder);
			if (recorder.recorderView != null) {
				recorder.state = RecordState.RECORDING;
				view = recorder.recorderView.getContentView();
				recorder.timeText = (TextView) view.findViewById(R.id.recorder_time);
				recorder.timeText.setVisibility(View.GONE);
				if (recorder.recordAnimation != null) {
					recorder.recordAnimation.stop();
				}
				// One 300 ms turn around the icon's own centre: pivot type 1 is relative to self,
				// and both pivots are 0.5.
				RotateAnimation localRotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
				localRotateAnimation.setDuration(300L);
				localRotateAnimation.setInterpolator(new LinearInterpolator());
				recorder.recordIcon = (ImageView) view.findViewById(R.id.recorder_soundwave);

				recorder.recordIcon.setBackgroundResource(R.drawable.kk_room_record_prepare_load);
				tv = (TextView) view.findViewById(R.id.recorder_txt);
				tv.setVisibility(View.VISIBLE);
				tv.setText(R.string.kk_room_record_starting);
				// Removing pending code 1 first keeps at most one start message queued.
				removeMessages(1);
				sendEmptyMessageDelayed(1, 0L);
				recorder.recordIcon.startAnimation(localRotateAnimation);
				Logger.error(recorder.tag, "PREPARE_RECORD");
			} else {
				Logger.error(recorder.tag, "PREPARE_RECORD failed popupwindow==null");
			}
			// These two steps run even without a popup, so the limit timer starts in both
			// branches.
			recorder.startTime = 0L;
			VoiceRecorder.startLimitTimer(recorder);
			break;
		case 9: // elapsed time tick
			recorder.elapsed += 1L;
			// The label is rewritten only while locked; the count itself keeps growing either way.
			if (recorder.timeText != null && recorder.locked) {
				recorder.timeText.setText(VoiceRecorder.formatDuration(recorder.elapsed * 1000L));
			}
			break;
		case 16: // cancel hint while recording
			if (recorder.countdown == 0) { // countdown finished: nothing to update
				break;
			}
			if (recorder.recorderView != null) {
				view = recorder.recorderView.getContentView();
				if (recorder.recordIcon != null) {
					recorder.recordIcon.clearAnimation();
				}
				if (recorder.timeText != null && recorder.timeText.getVisibility() != View.GONE) {
					recorder.timeText.setVisibility(View.GONE);
					recorder.locked = false;
				}
				view.findViewById(R.id.recorder_soundwave).setBackgroundResource(R.drawable.kk_room_record_remove);
				tv = (TextView) view.findViewById(R.id.recorder_txt);
				tv.setVisibility(View.VISIBLE);
				tv.setText(R.string.kk_room_record_cancel_info);
			}
			break;
		case 17: // back to the recording UI
			// Once the countdown has reached 0 the too-long path has already run, so resume
			// requests are ignored.
			if (recorder.countdown == 0) {
				break;
			}
			if (recorder.state == RecordState.STOP) {
				if (recorder.recorderView != null) {
					recorder.recorderView.dismiss();
					VoiceRecorder.clearRecorderView(recorder);
				}
			} else if (recorder.recorderView != null) {
				view = recorder.recorderView.getContentView();
				// Mirrors case 3 but keeps elapsed, so the time resumes from where it was rather
				// than from 0.
				recorder.locked = true;
				if (recorder.timeText != null && recorder.locked) {
					recorder.timeText.setVisibility(View.VISIBLE);
					recorder.timeText.setText(VoiceRecorder.formatDuration(recorder.elapsed * 1000L));
				}
				if (recorder.recordIcon != null) {
					recorder.recordIcon.clearAnimation();
					recorder.recordIcon.setBackgroundResource(R.anim.kk_room_record_ing);
					recorder.recordAnimation = ((AnimationDrawable) recorder.recordIcon.getBackground());
					recorder.recordAnimation.start();
				}
				tv = (TextView) view.findViewById(R.id.recorder_txt);
				tv.setVisibility(View.VISIBLE);
				tv.setText(R.string.kk_room_record_cancel_detail);
			}
			break;
		}
	}
}
