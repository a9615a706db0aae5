package com.galmeto.meshow.http.download;

/**
 * The download thread: runs queued tasks until the manager is released.
 */
final class DownloadWorker implements Runnable {
	private final FileDownloadManager manager;

	DownloadWorker(FileDownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		try {
			DownloadTask task;
			while ((task = manager.takeTask()) != null) {
				manager.run(task);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
