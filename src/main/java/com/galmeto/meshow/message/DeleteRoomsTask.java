/*
 * A BackgroundTask that deleteRoomMessages queues on the executor; it holds dbLock for the whole
 * delete, so other work holding that lock waits.
 */
package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

/**
 * Deletes every room row of one account under manager.dbLock.
 */
final class DeleteRoomsTask extends BackgroundTask {
	final MessageBoxDatabase manager;
	private long accountId;

	DeleteRoomsTask(MessageBoxDatabase manager, long accountId) {
		this.manager = manager;
		this.accountId = accountId;
	}

	@Override
	public final void doInBackGround() {
		synchronized (manager.dbLock) {
			manager.deleteRooms(accountId);
		}
	}
}
