/*
 * Applies a local setting of the given type to one id in the background, under the manager's
 * dbLock, and hands the boolean outcome to an optional callback.
 */
package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

final class LocalSettingTask extends BackgroundTask {
	final MessageBoxDatabase manager;
	private long id = -1;
	private int type;
	private BooleanCallback listener;
	
	public LocalSettingTask(MessageBoxDatabase manager, BooleanCallback listener, int type, long id) {
		this.manager = manager;
		this.id = id;
		this.type = type;
		this.listener = listener;
	}
	
	@Override
	public final void doInBackGround() {
		boolean ret;
		synchronized (manager.dbLock) {
			ret = manager.setLocalSetting(type, id);
		}
		// The callback runs after the lock is released; a null listener discards the result.
		if (listener != null) {
			listener.onResult(ret);
		}
	}
}
