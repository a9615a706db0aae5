/*
 * Keeps a FIFO queue of DownloadTask objects under the instance's monitor and one worker thread,
 * started by the first addTask, that pulls tasks through takeTask and downloads each in run. The
 * worker waits while the queue is empty and ends only after release, clearing worker so a later
 * addTask starts a new thread. Cancelling sets a flag the copy loop checks between reads. Bytes go
 * to a .tmp file beside the target that is renamed only on success, so a partial download never
 * replaces the target.
 */
package com.galmeto.meshow.http.download;

import android.os.Handler;
import android.os.Looper;

import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedList;

/**
 * Downloads files one at a time on its own thread. Each finished task is reported as event 202
 * (rc 0 on success; 93 bad url, 91 timeout, -1 other failure, 1 cancelled) with the task as data.
 */
public final class FileDownloadManager {
	private static final String TAG = "DownloadManager2";
	/**
	 * Used by DialogProgressRunnable when a task has no Activity to post progress through.
	 */
	static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static FileDownloadManager instance;

	private final LinkedList<DownloadTask> queue = new LinkedList<DownloadTask>();
	/**
	 * The task being downloaded, or null between tasks; isDownloading and cancel check it as well
	 * as the queue.
	 */
	private DownloadTask current;
	private Thread worker;
	/**
	 * Set by release and cleared by addTask, so adding after release revives the queue.
	 */
	private boolean released;

	private FileDownloadManager() {
	}

	public static synchronized FileDownloadManager getInstance() {
		if (instance == null) {
			instance = new FileDownloadManager();
		}
		return instance;
	}

	/**
	 * A url that is already queued or downloading is not added again.
	 */
	public synchronized void addTask(DownloadTask task) {
		// Duplicates are matched by exact url string against both the queue and the current task.
		if (isDownloading(task.getUrl())) {
			return;
		}
		released = false;
		queue.add(task);
		if (worker == null) {
			worker = new Thread(new DownloadWorker(this), TAG);
			worker.start();
		}
		// Wakes the worker if it waits in takeTask.
		notifyAll();
	}

	public synchronized boolean isDownloading(String url) {
		if (current != null && current.getUrl().equals(url)) {
			return true;
		}
		for (DownloadTask t : queue) {
			if (t.getUrl().equals(url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops the queued task of the url, or stops it when it is downloading.
	 */
	public synchronized boolean cancel(String url) {
		if (current != null && current.getUrl().equals(url)) {
			// The running download is only flagged; true is returned at once, and it ends with rc
			// 1 if the flag is seen before the last read.
			current.cancelled = true;
			return true;
		}
		for (DownloadTask t : queue) {
			if (t.getUrl().equals(url)) {
				// Removing inside the for-each is allowed here because the loop returns right
				// after.
				queue.remove(t);
				return true;
			}
		}
		return false;
	}

	public synchronized void release() {
		// The worker is not interrupted; the flag, the cleared queue and notifyAll let it end the
		// current task and then leave takeTask with null.
		released = true;
		queue.clear();
		if (current != null) {
			current.cancelled = true;
		}
		notifyAll();
	}

	synchronized DownloadTask takeTask() throws InterruptedException {
		// Clearing current first means a finished task no longer counts as downloading when the
		// worker asks for the next one.
		current = null;
		while (queue.isEmpty()) {
			if (released) {
				// Cleared under the lock so the next addTask starts a fresh thread.
				worker = null;
				return null;
			}
			wait();
		}
		current = queue.removeFirst();
		return current;
	}

	void run(DownloadTask task) {
		int rc = download(task);
		Logger.info(TAG, "download " + task.getUrl() + " rc=" + rc);
		// Runs on the worker thread; the task itself is the event's data.
		MessageDispatcher.getInstance().dispatch(
				new MessageEvent(202, rc, 0, task.getUrl(), task.getFilePath(), task));
	}

	private int download(DownloadTask task) {
		File file = new File(task.getFilePath());
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		int rc = 0;
		try {
			// ServerConfig.rewrite sends the request to the configured server when its property is
			// set.
			conn = (HttpURLConnection) new URL(ServerConfig.rewrite(task.getUrl())).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(60000);
			// A non-200 answer returns -1 at once; the finally block still disconnects and deletes
			// the tmp file.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			// -1 when the server gives no length, in which case every percent is 0.
			long length = conn.getContentLength();
			File dir = file.getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int n;
				while ((n = in.read(buffer)) > 0) {
					if (task.cancelled) {
						rc = 1;
						break;
					}
					out.write(buffer, 0, n);
					done += n;
					// 40960 of 81920 bytes gives 50; progress is posted only when the whole
					// percent changes, not on every buffer.
					int percent = length > 0 ? (int) (done * 100 / length) : 0;
					if (percent != lastPercent) {
						lastPercent = percent;
						task.showProgress(percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// A failed rename counts as failure, and the tmp is then removed in finally.
			if (rc == 0 && !tmp.renameTo(file)) {
				rc = -1;
			}
		} catch (MalformedURLException e) {
			rc = 93;
		} catch (SocketTimeoutException e) {
			rc = 91;
		} catch (IOException e) {
			Logger.error(TAG, "download " + task.getUrl() + " failed: " + e);
			rc = -1;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// Runs on every outcome; after a successful rename the tmp no longer exists and this
			// does nothing.
			tmp.delete();
		}
		return rc;
	}
}
