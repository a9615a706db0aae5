/*
 * Wraps the caller's optional callback for one upload started by UploadManager. Progress is shown
 * on the task's dialog while the task is not cancelled. Success and failure first ask the manager
 * to finish the task, so each upload is reported at most once, and one already removed by cancel
 * or release is reported to nobody.
 */
package com.galmeto.meshow.http.download;

import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.upload.UploadCallback;

import org.json.JSONObject;

/**
 * Follows one upload: shows its progress, reports the end as event 204 and passes every step on
 * to the caller's callback. A cancelled upload reports nothing.
 */
final class UploadTaskCallback implements UploadCallback {
	private final UploadManager manager;
	private final CrashReportUpload task;
	private final UploadCallback callback;

	UploadTaskCallback(UploadManager manager, CrashReportUpload task, UploadCallback callback) {
		this.manager = manager;
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void onProgress(int written, int total, JSONObject uploadResult) {
		if (task.cancelled) {
			return;
		}
		// written is widened to long before multiplying so large sizes don't overflow int; 512 of
		// 2048 gives 25, and a total of 0 gives 0.
		task.showProgress(total > 0 ? (int) ((long) written * 100 / total) : 0);
		if (callback != null) {
			callback.onProgress(written, total, uploadResult);
		}
	}

	@Override
	public void onFailure(Throwable t, JSONObject errorResponse) {
		if (!manager.finish(task)) {
			return;
		}
		// The failure event has rc -1, the kind as int parameter and the file path.
		MessageDispatcher.getInstance().dispatch(
				new MessageEvent(204, -1, task.getType(), task.getFilePath(), null, task));
		if (callback != null) {
			callback.onFailure(t, errorResponse);
		}
	}

	@Override
	public void onSuccess(JSONObject uploadResult) {
		if (!manager.finish(task)) {
			return;
		}
		String domain = uploadResult.optString("domain");
		// url and thumbUrl are joined to domain; a missing key gives an empty string, so a URL can
		// be the bare domain.
		task.setResult(domain + uploadResult.optString("url"), domain + uploadResult.optString("thumbUrl"));
		MessageDispatcher.getInstance().dispatch(
				new MessageEvent(204, 0, task.getType(), task.getUrl(), task.getThumbUrl(), task));
		if (callback != null) {
			callback.onSuccess(uploadResult);
		}
	}
}
