package com.galmeto.meshow.http;

import com.galmeto.meshow.model.ServerTask;

import java.util.ArrayList;

public class StatsBuffer {
	private static final String TAG = StatsBuffer.class.getSimpleName();
	/**
	 * 传送消息的缓存队列
	 */
	ArrayList pending = new ArrayList();
	/**
	 * 互斥锁
	 */
	Object lock = new Object();
	
	/**
	 * 刷新缓存器中的消息，不为空时就执行清空等待队列
	 */
	public final void flush() {
		// Each call starts a new thread. The flush task holds the lock, so enqueue waits until the
		// clearing finishes.
		if (pending != null) {
			Thread thread = new Thread(new StatsFlushTask(this));
			thread.start();
		}
	}
	
	 /**
	  *  加入请求消息到缓存队列
	  */
	public final void enqueue(ServerTask st) {
		synchronized (lock) {
			// Null tasks are dropped, so the flush loop's null check only guards entries added
			// some other way.
			if (pending != null && st != null) {
				pending.add(st);
			}
		}
	}
}
