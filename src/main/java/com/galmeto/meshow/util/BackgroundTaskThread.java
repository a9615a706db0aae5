/*
 * Runs queued BackgroundTasks one at a time, in insertion order, on a thread that starts itself in
 * the constructor. A task stays at the head of the queue while it runs and is removed only
 * afterwards, so containsTask returns true for a running task. While the queue is empty the thread
 * waits on queueLock, and addTask wakes it.
 */
package com.galmeto.meshow.util;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class BackgroundTaskThread extends Thread {
	
	protected Queue taskQueue = new LinkedBlockingQueue();
	protected Object queueLock = new Object();
	
	private boolean stopped = false;
	private int priority = 10;
	
	public BackgroundTaskThread() {
		start();
	}
	
	public BackgroundTaskThread(byte priority2) {
		this.priority = 10;
		start();
	}
    
	private BackgroundTask takeTask() {
        synchronized(queueLock) {
            while(taskQueue.size()==0) {
                try {
					queueLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// On interrupt the loop gets null, runs nothing, and tries again.
					return null;
				}
            }
            // peek rather than poll: run removes the task only after it finishes.
            return (BackgroundTask)taskQueue.peek();
        }
	}
	
	public final BackgroundTask addTask(BackgroundTask task) {
        synchronized(queueLock) {
        	try {
        		taskQueue.add(task);
        		queueLock.notifyAll();
        	} catch (Exception e) {
        		e.printStackTrace();
        		task = null;
        	}
            
            return task;
        }
	}
	
	public final boolean containsTask(BackgroundTask task) {
		synchronized(queueLock) {
			return taskQueue.contains(task);
		}
	}
	
	@Override
	public void run() {
		android.os.Process.setThreadPriority(priority);
		
		while(!stopped) {
	        BackgroundTask task = takeTask();
	        try {
	        	if (task != null && !task.isCanceled()) {
	        		task.doInBackGround();
	        	}
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	        // canceled tasks leave the queue too, so they don't block the head
	        synchronized(queueLock) {
	        	taskQueue.remove(task);
	        }
		}
	}
}
