/*
 * onCreate wires the listeners, then registers with MessageDispatcher, and results come back
 * through onResult. The 204 upload event is matched to this screen's own upload by identity. Both
 * it and type 10006002 become handler messages: 1 carries the uploaded PhotoInfo, 2 is success and
 * 3 is failure. onDestroy unregisters, cancels any pending upload and nulls the handler, so events
 * that arrive late are dropped.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.download.CrashReportUpload;
import com.galmeto.meshow.http.download.UploadManager;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * Writes a photo dynamic: up to 140 characters about the photo at "photoPath". Submitting uploads
 * the photo, then publishes the text with the photo's URLs; success opens the user's dynamic list.
 */
public class UserDynamicNew extends Activity implements ResultListener {
	/** The upload kind of a dynamic picture. */
	static final int PHOTO_UPLOAD_TYPE = 3;

	EditText inputText;
	/**
	 * Starts as "" rather than null because the back listener trims it.
	 */
	String photoPath = "";
	TextView lengthCounter;
	ProgressDialog progressDialog;
	private Handler handler;
	private CrashReportUpload uploadTask;
	/**
	 * Key returned by register; onDestroy needs it to unregister.
	 */
	private String callbackKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_dynamic_new);
		String path = getIntent().getStringExtra("photoPath");
		if (path != null) {
			photoPath = path;
		}
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_dynamic_news);
		findViewById(R.id.left_bt).setOnClickListener(new UserDynamicNewBackListener(this));
		findViewById(R.id.right_bt).setOnClickListener(new SubmitClickListener(this));
		findViewById(R.id.root).setOnClickListener(new KeyboardHideClickListener(this));
		inputText = (EditText) findViewById(R.id.input_text);
		lengthCounter = (TextView) findViewById(R.id.length_text);
		lengthCounter.setText(" 0/140 ");
		inputText.addTextChangedListener(new LengthLimitWatcher(this));
		ImageView photoView = (ImageView) findViewById(R.id.photo);
		// The preview is decoded only when the file exists; an empty or stale path hides the image
		// view instead.
		if (!TextUtils.isEmpty(photoPath) && new File(photoPath).exists()) {
			photoView.setImageBitmap(BitmapFactory.decodeFile(photoPath));
		} else {
			photoView.setVisibility(View.GONE);
		}
		// Created once here; onDestroy dismisses it if it is still showing.
		progressDialog = new ProgressDialog(this);
		handler = new UserDynamicNewHandler(this);
		// Registered after the handler exists, so an early event never finds a null handler while
		// the screen is alive.
		callbackKey = MessageDispatcher.getInstance().register(this);
	}

	/**
	 * A confirm dialog whose positive button does action (23 back, 25 submit).
	 */
	final void showConfirmDialog(Context context, int titleId, int messageId, int positiveId, int negativeId,
			int action) {
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(titleId).setMessage(messageId)
				.setPositiveButton(positiveId, new DialogActionListener(this, action))
				.setNegativeButton(negativeId, new DismissClickListener(this));
		builder.create().show();
	}

	/**
	 * Uploads the photo; the upload's result (204) carries on with the publish.
	 */
	final void submitPhoto(File photo) {
		inputText.setEnabled(false);
		// A missing file takes the failure path (message 3) at once, without queuing an upload.
		if (!photo.exists()) {
			handler.sendEmptyMessage(3);
			return;
		}
		// Kept so onResult can recognise this task's event and onDestroy can cancel it while
		// pending.
		uploadTask = new CrashReportUpload(photo.getAbsolutePath(), PHOTO_UPLOAD_TYPE);
		UploadManager.getInstance().addTask(uploadTask);
	}

	@Override
	public final void onResult(MessageEvent event) {
		// Null only after onDestroy, so results arriving after the screen closed are ignored.
		if (handler == null) {
			return;
		}
		switch (event.getType()) {
		case 204:
			// Upload events for other tasks, or any 204 event when no upload is pending, are
			// ignored.
			if (uploadTask == null || event.getData() != uploadTask) {
				return;
			}
			// Cleared before handling, so onDestroy will not try to cancel a task that has already
			// finished.
			uploadTask = null;
			if (event.getResultCode() == 0) {
				PhotoInfo photo = new PhotoInfo();
				// String value is the photo URL and extra value the thumbnail URL; the pair
				// travels as the obj of message 1.
				photo.setPhotoUrl(event.getStringValue());
				photo.setThumbUrl(event.getExtraValue());
				handler.obtainMessage(1, photo).sendToTarget();
			} else {
				handler.sendEmptyMessage(3);
			}
			break;
		case 10006002:
			// Result code 0 maps to message 2, and any other code maps to message 3.
			handler.sendEmptyMessage(event.getResultCode() == 0 ? 2 : 3);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key runs the same empty-check and confirm dialog as the title-bar back button.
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
		MessageDispatcher.getInstance().unregister(callbackKey);
		if (uploadTask != null) {
			UploadManager.getInstance().cancel(uploadTask);
		}
		// Drops queued messages before nulling the handler, so nothing queued runs against a
		// destroyed screen.
		handler.removeCallbacksAndMessages(null);
		handler = null;
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
