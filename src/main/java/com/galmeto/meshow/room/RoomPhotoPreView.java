/*
 * Shows a picked photo, a text field with a counter and a hold-to-record voice note, then sends
 * them as a news message through RoomModeManager. PhotoLoadTask is handed photoPath to load the
 * photo; VoiceRecordTouchListener drives the record button, and RecordResultListener writes
 * audioPath and audioDuration back here once a clip is saved. While busy is set onSend does
 * nothing; RecordResultListener and resetRecordState clear it. Playback state lives in player,
 * paused and playPosition.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.mode.AudioChatMessage;
import com.galmeto.meshow.room.mode.ImageChatMessage;
import com.galmeto.meshow.room.mode.NewsMessage;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.DialogBuilder;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A photo picked in the room (extra "path"), with up to 140 characters of text and an optional
 * voice note recorded by holding the record button, published as a news item of the user.
 */
public class RoomPhotoPreView extends Activity {

	final String LOG_TAG = RoomPhotoPreView.class.getSimpleName();

	EditText inputField;
	TextView counterText;
	TextView durationText;
	TextView recordText;
	ImageView imageView;
	View playButton;
	View recordButton;
	View recordLayout;
	View playLayout;
	RecordResultListener recordIndicator = new RecordResultListener(this);
	VoiceRecorder recorder;
	PopupWindow recorderPopup;
	MediaPlayer player = new MediaPlayer();
	boolean paused = true;
	boolean busy;
	/**
	 * 0 means the next startPlayback prepares the file anew; stopPlayback sets it back to 0.
	 */
	int playPosition;
	int viewX;
	int viewY;
	long audioDuration;
	String audioPath;
	private String photoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_photo_preview);
		photoPath = getIntent().getStringExtra("path");
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_dynamic_news);
		findViewById(R.id.left_bt).setOnClickListener(new PreviewBackClickListener(this));
		findViewById(R.id.right_bt).setOnClickListener(new PreviewSendClickListener(this));
		imageView = (ImageView) findViewById(R.id.photo);
		imageView.setOnClickListener(new InputFocusClickListener(this));
		inputField = (EditText) findViewById(R.id.edt_input);
		counterText = (TextView) findViewById(R.id.num_str);
		inputField.addTextChangedListener(new LengthLimitTextWatcher(this));
		recordLayout = findViewById(R.id.photoaudiolayout);
		recordButton = findViewById(R.id.photoaudio);
		recordText = (TextView) findViewById(R.id.audiotpis);
		recordButton.setOnTouchListener(new VoiceRecordTouchListener(this));
		playLayout = findViewById(R.id.playaudiolayout);
		playButton = findViewById(R.id.playaudiostart);
		durationText = (TextView) findViewById(R.id.durationplay);
		playButton.setOnClickListener(new AudioPlayToggleListener(this));
		findViewById(R.id.close_btn).setOnClickListener(new RecordDeleteClickListener(this));
		player.setOnCompletionListener(new AudioCompletionListener(this));
		playLayout.setVisibility(View.GONE);
		new PhotoLoadTask(this).execute(photoPath);
	}

	/** Publishes the photo, text and voice note as a news item of the user. */
	final void onSend(View v) {
		if (busy || TextUtils.isEmpty(photoPath)) {
			return;
		}
		// Playback stops first so the player isn't left running once the activity finishes.
		stopPlayback();
		try {
			JSONObject json = new JSONObject();
			long now = System.currentTimeMillis();
			json.put("content", inputField.getText().toString().trim());
			json.put("publishedTime", now);
			boolean audio = !TextUtils.isEmpty(audioPath);
			// mediaType is 4 with a voice note and 1 without; the file list matches, with filetype
			// 1 for the photo and 2 for the clip.
			json.put("mediaSource", new JSONObject().put("mediaType", audio ? 4 : 1));
			JSONArray files = new JSONArray();
			files.put(new JSONObject().put("filepath", photoPath).put("filetype", 1).put("uploadstate", false));
			if (audio) {
				files.put(new JSONObject().put("filepath", audioPath).put("filetype", 2)
						.put("mediaDur", audioDuration).put("uploadstate", false));
			}
			json.put("filelist", files);
			// The message class follows the same choice, AudioChatMessage or ImageChatMessage.
			NewsMessage message = audio ? new AudioChatMessage(json) : new ImageChatMessage(json);
			message.setSender(UserSession.getInstance().getUserInfo());
			message.setStatus(2);
			// The manager hears the publish result (10006002) and keeps the item while it is sent.
			RoomModeManager.getInstance().init(this);
			RoomModeManager.getInstance().send(message);
			setResult(RESULT_OK);
			finish();
		} catch (Exception e) {
			Logger.error(LOG_TAG, "send failed " + e);
		}
	}

	/** Leaving asks first when text or a voice note would be lost. */
	final void onBack(View v) {
		stopPlayback();
		// The text is checked untrimmed, so a field of only spaces still asks before leaving.
		if (inputField.getText().length() > 0 || !TextUtils.isEmpty(audioPath)) {
			DialogBuilder builder = new DialogBuilder(this);
			builder.setMessage(R.string.kk_dynamic_news_dialog_cancal);
			builder.setPositiveButton(R.string.kk_ok, new FinishDialogClickListener(this));
			builder.setNegativeButton(R.string.kk_cancel, new DismissDialogClickListener(this));
			builder.create().show();
		} else {
			finish();
		}
	}

	final void startPlayback() {
		if (TextUtils.isEmpty(audioPath)) {
			return;
		}
		try {
			// With no saved position the player is reset and prepared from audioPath; otherwise
			// start resumes where it was.
			if (playPosition <= 0) {
				player.reset();
				player.setDataSource(audioPath);
				player.prepare();
			}
			player.start();
		} catch (Exception e) {
			Logger.error(LOG_TAG, "play failed " + e);
			MeshowUtil.showToastRes(this, R.string.kk_room_audio_play_failed);
		}
	}

	final void stopPlayback() {
		// stop is only called while playing; paused and playPosition are reset either way.
		if (player.isPlaying()) {
			player.stop();
		}
		paused = true;
		playPosition = 0;
		if (playButton != null) {
			playButton.setBackgroundResource(R.drawable.kk_public_audio_start);
		}
	}

	@Override
	protected void onDestroy() {
		// The recorder and popup are null unless set elsewhere, hence the checks before
		// super.onDestroy.
		player.release();
		if (recorder != null) {
			recorder.release();
		}
		if (recorderPopup != null) {
			recorderPopup.dismiss();
		}
		super.onDestroy();
	}

	/** The photo scaled down to about the screen width. */
	static Bitmap decodeBitmap(RoomPhotoPreView preview, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size; the second decodes with the chosen sample.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The target width is the screen's short side, at least 320 px.
		int width = Math.max(AppPaths.screenShortSide, 320);
		int sample = 1;
		// sample doubles while the image would still be at least the target width after the next
		// halving: outWidth 3000 and target 720 go 1, 2, 4 (3000/8 = 375 < 720), decoding at about
		// 750 px wide.
		while (options.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	static void clearAudioPath(RoomPhotoPreView preview) {
		preview.audioPath = null;
		preview.audioDuration = 0;
	}

	static void resetRecordState(RoomPhotoPreView preview) {
		// Clearing busy and restoring the prompt lets a new press, and sending, work again.
		preview.busy = false;
		preview.recordText.setText(R.string.kk_public_audio_say);
	}

	/** A new recording replaces the old voice note. */
	static void prepareRecorder(RoomPhotoPreView preview) {
		if (!TextUtils.isEmpty(preview.audioPath)) {
			// The old clip's file is deleted before its path is cleared, so a replaced note
			// doesn't stay on disk.
			new File(preview.audioPath).delete();
			clearAudioPath(preview);
		}
		// mkdirs creates AppPaths.audioDir and its parents, doing nothing when they already exist.
		new File(AppPaths.audioDir).mkdirs();
	}
}
