/*
 * Flushes a StatsBuffer. Under the buffer's lock, it asks HttpManager to remove each queued task
 * that is not yet done, then empties the queue.
 */
package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;

final class StatsFlushTask implements Runnable {
	final StatsBuffer owner;

	/**
	 * 刷新缓存器中的消息，在此执行清空等待队列中的等待消息
	 */
	StatsFlushTask(StatsBuffer statsbuffer) {
		owner = statsbuffer;
	}

	public final void run() {
		synchronized (owner.lock) {  
			for (int i=0; i<owner.pending.size(); i++) {
				ServerTask st = (ServerTask) owner.pending.get(i);
				if(st != null && st.getMode() < ServerTask.STATUS_DONE) {
					HttpManager.getInstance().removeRequest(st);
				}
			}
			owner.pending.clear();
		}
	}
}
