package com.galmeto.meshow.http.download;

/**
 * The download thread: runs queued tasks until the manager is released.
 */
final class DownloadWorker implements Runnable {
	private final DownloadManager2 manager;

	DownloadWorker(DownloadManager2 manager) {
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
