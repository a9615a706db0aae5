/*
 * Creates a group from a typed name, an optional description and an optional portrait picked from
 * the gallery. create checks the name and the login, then shows a loading dialog. It uploads a
 * picked portrait that has no URL yet and sends the create request only after the upload succeeds.
 * An upload failure and the create result both end in GroupCreateResultRunnable on the UI thread,
 * which dismisses the dialog.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.download.CrashReportUpload;
import com.galmeto.meshow.http.download.UploadManager;
import com.galmeto.meshow.im.ImMessageType;
import com.galmeto.meshow.im.ResultCallback;
import com.galmeto.meshow.im.XmppManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.upload.UploadCallback;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Creates a group from a name, a description and a portrait picked from the gallery. The
 * portrait is uploaded first; the group's chat opens once the group exists.
 */
public class GroupCreate extends Activity implements ResultCallback, UploadCallback {
	static final String TAG = GroupCreate.class.getSimpleName();

	EditText nameEdit;
	EditText descEdit;
	ImageView portraitView;
	/**
	 * Path of the picked image; portraitUrl stays null until that image is uploaded, so a path
	 * with a null URL means an upload is still needed.
	 */
	String portraitPath;
	String portraitUrl;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_im_group_create);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_group_create);
		GroupCreateClickListener clickListener = new GroupCreateClickListener(this);
		findViewById(R.id.left_bt).setOnClickListener(clickListener);
		findViewById(R.id.right_bt).setOnClickListener(clickListener);
		portraitView = (ImageView) findViewById(R.id.group_icon);
		portraitView.setOnClickListener(clickListener);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		descEdit = (EditText) findViewById(R.id.desc_edit);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.kk_loading));
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	final void pickPortrait() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			// Request code 1002 is the one onActivityResult checks; when no app can pick content,
			// the exception is only printed and nothing else happens.
			startActivityForResult(intent, 1002);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1002 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = MeshowUtil.getImagePath(this, data.getData());
			if (path == null) {
				MeshowUtil.showToastRes(this, R.string.kk_error_file_not_found);
				return;
			}
			portraitPath = path;
			// A newly picked image clears the old URL, so the next create uploads it even when an
			// earlier image was already uploaded.
			portraitUrl = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inSampleSize 4 the preview decodes at a quarter of the width and height, a
			// sixteenth of the pixels.
			options.inSampleSize = 4;
			portraitView.setImageBitmap(BitmapFactory.decodeFile(path, options));
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Uploads the portrait when one was picked and not yet uploaded, then creates the group.
	 */
	final void create() {
		String name = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			MeshowUtil.showToastRes(this, R.string.kk_group_create_name_empty);
			return;
		}
		if (!XmppManager.getInstance().isLogined()) {
			MeshowUtil.showToastRes(this, R.string.payment_get_order_failed_network);
			return;
		}
		loadingDialog.show();
		// If an upload succeeded but the create failed, the URL is kept, so pressing create again
		// skips the upload.
		if (portraitPath != null && portraitUrl == null) {
			UploadManager.getInstance().upload(new CrashReportUpload(portraitPath, 6), this, System.currentTimeMillis());
		} else {
			sendCreate();
		}
	}

	final void sendCreate() {
		// The fields are read again at send time, and a group without a portrait is sent with an
		// empty URL.
		XmppManager.getInstance().getGroupManager().createGroup(nameEdit.getText().toString().trim(),
				descEdit.getText().toString().trim(), portraitUrl == null ? "" : portraitUrl, this);
	}

	@Override
	public final void onProgress(int current, int total, JSONObject result) {
		Logger.verbose(TAG, "upload " + current + "/" + total);
	}

	@Override
	public final void onSuccess(JSONObject result) {
		// The URL is domain and url joined as they are; optString gives an empty string for a
		// missing key, so domain "a/" and url "b.png" give "a/b.png".
		portraitUrl = result.optString("domain") + result.optString("url");
		sendCreate();
	}

	@Override
	public final void onFailure(Throwable t, JSONObject result) {
		Logger.error(TAG, "upload failed " + (t == null ? "" : t.getMessage()));
		// Code -1 with group id 0 makes the runnable show the plain failure toast, never the limit
		// toast.
		runOnUiThread(new GroupCreateResultRunnable(this, -1, 0));
	}

	/**
	 * The created group's id comes as the first result.
	 */
	@Override
	public final void onResult(ImMessageType type, int code, Object... results) {
		// The result type is not checked. A first result that is not a Long leaves the id at 0,
		// which the runnable treats as failure even when the code is 0.
		long groupId = results.length > 0 && results[0] instanceof Long ? ((Long) results[0]).longValue() : 0;
		runOnUiThread(new GroupCreateResultRunnable(this, code, groupId));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
