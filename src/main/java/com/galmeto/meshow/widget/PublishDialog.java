package com.galmeto.meshow.widget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.callback.PublishListener;
import com.galmeto.meshow.discovery.DiscoveryAdapter;
import com.galmeto.meshow.dynamic.UserDynamicNew;
import com.galmeto.meshow.dynamic.UserDynamicNewMV;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * The publish menu: picture, camera, live, video and local video. A chosen picture or video comes
 * back through onActivityResult and is handed to the publish listener as a news item to upload
 * (a video with the text written for it in UserDynamicNewMV); the feed's picture goes to the photo
 * composer UserDynamicNew, which uploads and publishes it with its text.
 * Recording a video needs the video plugin, which is downloaded with the system download manager.
 */
public class PublishDialog {
	final String TAG = PublishDialog.class.getSimpleName();
	static final int REQUEST_VIDEO = 101;
	static final int REQUEST_CAMERA = 102;
	static final int REQUEST_PICTURE = 103;
	static final int REQUEST_LOCAL_VIDEO = 104;
	static final int REQUEST_MV_TEXT = 105;

	final Context context;
	Dialog dialog;
	final Handler handler = new DownloadProgressHandler(this);
	final DownloadManager downloadManager;
	PublishItemAdapter progressView;
	private PublishListener listener;
	private File cameraFile;

	public PublishDialog(Context context) {
		this.context = context;
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	public void setAdapter(PublishListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog = new Dialog(context, R.style.Theme_PublishDialog);
		dialog.setContentView(R.layout.kk_publish);
		dialog.setCanceledOnTouchOutside(true);
		progressView = new PublishItemAdapter(this, context);
		((GridView) dialog.findViewById(R.id.gridview)).setAdapter(progressView);
		dialog.findViewById(R.id.close).setOnClickListener(new PublishDialogCloseClickListener(this));
		dialog.setOnDismissListener(new PublishDialogDismissListener(this));
		dialog.show();
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	static void openCamera(PublishDialog d) {
		d.cameraFile = new File(AppPaths.pictureDir, "publish_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(d.cameraFile));
		d.startForResult(intent, REQUEST_CAMERA);
	}

	static void openPicChooser(PublishDialog d) {
		d.startForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE);
	}

	void openLocalVideo() {
		startForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), REQUEST_LOCAL_VIDEO);
	}

	private void startForResult(Intent intent, int requestCode) {
		try {
			((Activity) context).startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Logger.error(TAG, "no activity for " + intent);
		}
	}

	/**
	 * Going live needs a bound phone and an approved live room: asks to bind the phone first, else
	 * offers the live room application page.
	 */
	static void showLiveOffline(PublishDialog d) {
		DialogBuilder builder = new DialogBuilder(d.context);
		if (!UserSession.getInstance().isPhoneBound()) {
			builder.setMessage(R.string.kk_dis_phone_bind_tips);
			builder.setPositiveButton(R.string.not_bind_phone, new ForgotPasswordClickListener(d));
			builder.setNegativeButton(R.string.kk_cancel, new DismissClickListener(d));
		} else {
			builder.setMessage(R.string.kk_live_apply);
			builder.setPositiveButton(R.string.my_liveroom_request, new ActionWebviewClickListener(d));
			builder.setNegativeButton(R.string.kk_cancel, new DismissAndCloseClickListener(d));
		}
		builder.create().show();
	}

	/**
	 * True when the video plugin that answers "galmeto.pickvideo" is installed.
	 */
	boolean isMvAvailable() {
		return !context.getPackageManager().queryIntentActivities(new Intent("galmeto.pickvideo"), 0).isEmpty();
	}

	void showDownloadDialog() {
		Dialog tip = new Dialog(context, R.style.Theme_KKDialog);
		tip.setContentView(R.layout.kk_xiaoying_download_tip_dialog);
		((TextView) tip.findViewById(R.id.text)).setText(R.string.kk_discovery_mv_download_tips);
		tip.findViewById(R.id.ok_btn).setOnClickListener(new DownloadXiaoyingClickListener(this, tip));
		tip.findViewById(R.id.cancel_btn).setOnClickListener(new CancelDownloadClickListener(this, tip));
		tip.show();
	}

	/**
	 * Installs the downloaded video plugin; without a finished download, offers the download.
	 */
	void installMvPlugin() {
		Uri apk = downloadManager.getUriForDownloadedFile(UserSession.getInstance().getDownloadId());
		if (apk == null) {
			showDownloadDialog();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(apk, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The download manager's status of the download (8 done, 16 failed, 1 or 2 running), or 0
	 * when it has no such download.
	 */
	static int getDownloadState(PublishDialog d, long downloadId) {
		Cursor cursor = d.downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null) {
			return 0;
		}
		try {
			return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : 0;
		} finally {
			cursor.close();
		}
	}

	static int getDownloadPercent(PublishDialog d, long downloadId) {
		Cursor cursor = d.downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null) {
			return 0;
		}
		try {
			if (!cursor.moveToFirst()) {
				return 0;
			}
			long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			return total > 0 ? (int) (done * 100 / total) : 0;
		} finally {
			cursor.close();
		}
	}

	static void resetDownloadState(PublishDialog d) {
		if (d.progressView != null) {
			d.progressView.clearSelection();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String path = null;
		String content = "";
		boolean video = false;
		switch (requestCode) {
		case REQUEST_CAMERA:
			path = cameraFile == null ? null : cameraFile.getAbsolutePath();
			break;
		case REQUEST_PICTURE:
			path = data == null ? null : MeshowUtil.getImagePath(context, data.getData());
			break;
		case REQUEST_VIDEO:
			path = data == null ? null : data.getStringExtra("path");
			video = true;
			break;
		case REQUEST_LOCAL_VIDEO:
			path = data == null ? null : MeshowUtil.getVideoPath(context, data.getData());
			video = true;
			break;
		case REQUEST_MV_TEXT:
			path = data == null ? null : data.getStringExtra("videoPath");
			content = data == null ? "" : data.getStringExtra("content");
			video = true;
			break;
		default:
			return;
		}
		if (path == null || !new File(path).exists()) {
			MeshowUtil.showToastRes(context, R.string.kk_error_file_not_found);
			return;
		}
		if (listener == null) {
			Logger.error(TAG, "no publish listener for " + path);
			return;
		}
		if (video && requestCode != REQUEST_MV_TEXT) {
			// the video composer adds the text and hands the draft back
			startForResult(new Intent(context, UserDynamicNewMV.class).putExtra("videoPath", path), REQUEST_MV_TEXT);
			return;
		}
		if (!video && listener instanceof DiscoveryAdapter) {
			context.startActivity(new Intent(context, UserDynamicNew.class).putExtra("photoPath", path));
			return;
		}
		try {
			listener.onPublishData(buildNews(path, video, content));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A picture is media type 0 with one picture file (file type 1); a video is media type 3 with
	 * its thumbnail and the video file (file type 3).
	 */
	private JSONObject buildNews(String path, boolean video, String content) throws JSONException {
		JSONArray files = new JSONArray();
		JSONObject source = new JSONObject();
		if (video) {
			source.put("mediaType", 3);
			String thumb = MeshowUtil.createVideoThumbnail(path);
			if (thumb != null) {
				files.put(file(thumb, 1));
			}
			JSONObject videoFile = file(path, 3);
			videoFile.put("mediaDur", MeshowUtil.getVideoDuration(context, Uri.fromFile(new File(path))));
			files.put(videoFile);
		} else {
			source.put("mediaType", 0);
			files.put(file(path, 1));
		}
		JSONObject news = new JSONObject();
		news.put("content", content);
		news.put("publishedTime", System.currentTimeMillis());
		news.put("mediaSource", source);
		news.put("filelist", files);
		JSONObject data = new JSONObject();
		data.put("newsList", new JSONArray().put(news));
		return data;
	}

	private static JSONObject file(String path, int type) throws JSONException {
		JSONObject file = new JSONObject();
		file.put("filepath", path);
		file.put("filetype", type);
		file.put("uploadstate", false);
		return file;
	}
}
