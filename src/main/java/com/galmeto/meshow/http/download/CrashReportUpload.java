package com.galmeto.meshow.http.download;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One file to upload and its kind: 0 avatar, 3 dynamic picture, 4 crash report, 5 audio, 6 chat
 * picture, 4097 video. The kind is the upload's picture type. After success getUrl gives the
 * stored file's URL.
 */
public class CrashReportUpload {
	private final String filePath;
	private final int type;
	private Context context;
	private ProgressDialog progressDialog;
	private String url;
	private String thumbUrl;
	volatile boolean cancelled;

	public CrashReportUpload(String filePath, int type) {
		this.filePath = filePath;
		this.type = type;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	void setResult(String url, String thumbUrl) {
		this.url = url;
		this.thumbUrl = thumbUrl;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setProgressDialog(ProgressDialog dialog) {
		progressDialog = dialog;
	}

	void showProgress(int percent) {
		DialogProgressRunnable.post(progressDialog, context, percent);
	}
}
