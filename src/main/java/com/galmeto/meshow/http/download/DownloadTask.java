package com.galmeto.meshow.http.download;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One file to fetch: the url and the path it is written to. An optional progress dialog shows the
 * percentage while it downloads.
 */
public class DownloadTask {
	private final String url;
	private final String filePath;
	private ProgressDialog progressDialog;
	private Context context;
	volatile boolean cancelled;

	public DownloadTask(String url, String filePath) {
		this.url = url;
		this.filePath = filePath;
	}

	public String getUrl() {
		return url;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setProgressDialog(ProgressDialog dialog, Context context) {
		this.progressDialog = dialog;
		this.context = context;
	}

	void showProgress(int percent) {
		DialogProgressRunnable.post(progressDialog, context, percent);
	}
}
