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
		// Runs in place: the flush task holds the lock, so an enqueue right after waits until the
		// clearing finishes (on a thread of its own it could cancel that new request instead).
		if (pending != null) {
			new StatsFlushTask(this).run();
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
