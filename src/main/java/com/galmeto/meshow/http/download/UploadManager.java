package com.galmeto.meshow.http.download;

import com.galmeto.meshow.UserSession;
import com.galmeto.upload.UploadCallback;
import com.galmeto.upload.UpyunUploadRequest;

import java.util.ArrayList;

/**
 * Starts uploads (UpyunUploadRequest): asks the server for a signature, sends the file to the
 * storage host and, for addTask, confirms it. Each finished upload is reported as event 204 (rc 0
 * on success) with the task as data, and to the caller's callback when one is given.
 */
public final class UploadManager {
	private static UploadManager instance;

	private final ArrayList<CrashReportUpload> running = new ArrayList<CrashReportUpload>();

	private UploadManager() {
	}

	public static synchronized UploadManager getInstance() {
		if (instance == null) {
			instance = new UploadManager();
		}
		return instance;
	}

	/**
	 * Signature, storage and confirmation: the server records the file under the task's kind.
	 */
	public void addTask(CrashReportUpload task) {
		newRequest(task).requestUpload(new UploadTaskCallback(this, task, null), task.getFilePath());
	}

	/**
	 * Signature and storage only; the callback gets "domain", "url", "thumbUrl", "fileName" and
	 * "dateTime" (the given time).
	 */
	public void upload(CrashReportUpload task, UploadCallback callback, long time) {
		newRequest(task).requestUploadWithTime(new UploadTaskCallback(this, task, callback), task.getFilePath(), time);
	}

	private UpyunUploadRequest newRequest(CrashReportUpload task) {
		synchronized (running) {
			running.add(task);
		}
		UserSession session = UserSession.getInstance();
		return new UpyunUploadRequest(session.getUserId(), task.getType(), task.getType(), session.getToken());
	}

	/**
	 * Stops reporting a running upload; false when the task is not running.
	 */
	public boolean cancel(CrashReportUpload task) {
		synchronized (running) {
			if (!running.remove(task)) {
				return false;
			}
		}
		task.cancelled = true;
		return true;
	}

	boolean finish(CrashReportUpload task) {
		synchronized (running) {
			return running.remove(task);
		}
	}

	public void release() {
		synchronized (running) {
			for (CrashReportUpload task : running) {
				task.cancelled = true;
			}
			running.clear();
		}
	}
}
