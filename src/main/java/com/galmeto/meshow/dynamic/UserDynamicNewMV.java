/*
 * onCreate reuses the photo-dynamic layout with the photo view hidden and wires back, submit and
 * the length watcher. When the "audio" extra is true, it prepares an AudioPlayer on the file so
 * the submit listener can read its duration. audioPlayer is non-null only after a successful
 * prepare, and onDestroy releases it.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.widget.DialogBuilder;
import com.umeng.analytics.MobclickAgent;

/**
 * Writes the text (up to 140 characters) of a video or audio dynamic whose file is at "videoPath"
 * (an audio file's length is measured here). Submitting returns the draft as "videoPath",
 * "audioDur" and "content".
 */
public class UserDynamicNewMV extends Activity {

	EditText contentEdit;
	/**
	 * Defaults to "" instead of null because the back listener trims it.
	 */
	String videoPath = "";
	TextView countText;
	ProgressDialog progressDialog;
	/**
	 * Null for video drafts or when preparing the audio failed; the submit listener then sends
	 * audioDur 0.
	 */
	AudioPlayer audioPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_dynamic_new);
		String path = getIntent().getStringExtra("videoPath");
		if (path != null) {
			videoPath = path;
		}
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_dynamic_news);
		findViewById(R.id.left_bt).setOnClickListener(new UserDynamicNewMVBackListener(this));
		findViewById(R.id.right_bt).setOnClickListener(new UserDynamicNewMVSubmitListener(this));
		// This screen never shows a picture preview.
		findViewById(R.id.photo).setVisibility(View.GONE);
		contentEdit = (EditText) findViewById(R.id.input_text);
		countText = (TextView) findViewById(R.id.length_text);
		countText.setText(" 0/140 ");
		contentEdit.addTextChangedListener(new UserDynamicNewMVLengthWatcher(this));
		progressDialog = new ProgressDialog(this);
		// An audio draft is opened (not played) so its duration can go with the draft.
		if (!TextUtils.isEmpty(videoPath) && getIntent().getBooleanExtra("audio", false)) {
			audioPlayer = new AudioPlayer(null);
			try {
				audioPlayer.getPlayer().setDataSource(videoPath);
				audioPlayer.getPlayer().prepare();
			} catch (Exception e) {
				audioPlayer.release();
				audioPlayer = null;
			}
		}
	}

	/**
	 * The positive button goes to DialogClickListener; the negative button only closes the dialog
	 * and keeps the screen open.
	 */
	final void showConfirmDialog(Context context, int titleId, int messageId, int positiveId, int negativeId) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(titleId).setMessage(messageId)
				.setPositiveButton(positiveId, new DialogClickListener(this))
				.setNegativeButton(negativeId, new UserDynamicNewMVDismissListener(this));
		builder.create().show();
	}

	@Override
	public void onBackPressed() {
		// The hardware back key follows the same ask-before-leaving path as the title-bar button.
		findViewById(R.id.left_bt).performClick();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player opened for the duration; nulling it keeps a second release from
		// happening.
		if (audioPlayer != null) {
			audioPlayer.release();
			audioPlayer = null;
		}
	}
}
