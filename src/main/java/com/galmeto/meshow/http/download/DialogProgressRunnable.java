package com.galmeto.meshow.http.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Sets a transfer's percentage on its progress dialog, on the main thread.
 */
final class DialogProgressRunnable implements Runnable {
	private final ProgressDialog dialog;
	private final int percent;

	DialogProgressRunnable(ProgressDialog dialog, int percent) {
		this.dialog = dialog;
		this.percent = percent;
	}

	/**
	 * Shows the percentage on the dialog, if any, through the Activity or else the main looper.
	 */
	static void post(ProgressDialog dialog, Context context, int percent) {
		if (dialog != null) {
			DialogProgressRunnable update = new DialogProgressRunnable(dialog, percent);
			if (context instanceof Activity) {
				((Activity) context).runOnUiThread(update);
			} else {
				FileDownloadManager.mainHandler.post(update);
			}
		}
	}

	@Override
	public void run() {
		dialog.setMax(100);
		dialog.setProgress(percent);
	}
}
