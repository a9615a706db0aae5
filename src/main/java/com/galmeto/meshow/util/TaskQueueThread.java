/*
 * A worker thread that starts itself, hands queued objects one at a time in insertion order to the
 * subclass's handleTask, then posts a message so onTaskFinished runs on the looper of the thread
 * that built it. A task stays in the queue while it is handled and is removed afterwards, so
 * addTask logs an error and ignores an object equal to one still queued or running. While the
 * queue is empty the thread waits on queueLock, and addTask notifies it.
 */
package com.galmeto.meshow.util;

import android.os.Handler;
import android.os.Message;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class TaskQueueThread extends Thread {

	private final String queueName = "AsyTaskQueue";
    private Queue taskQueue = null;
    private Object queueLock = new Object();
    private boolean stopped = false;
    private int priority = 10;
    private Handler handler;
    
    public TaskQueueThread() {
        taskQueue = new LinkedBlockingQueue();
        handler = new TaskResultHandler(this);
        start();
    }

    public abstract void onTaskFinished();

    public abstract void handleTask(Object task);

    public final void addTask(Object task) {
        if (task == null) {
            // Rejected before any locking; a null would also be refused by LinkedBlockingQueue.
            throw new NullPointerException("task can't be null");
        }

        synchronized (queueLock) {
            if (taskQueue.contains(task)) {
                Logger.error(queueName,
                        "this task has added in queue->" + task);
                return;
            }
            Logger.info(queueName, "addTask->" + task);
            taskQueue.add(task);
        }
        try {
            synchronized (queueLock) {
                if (Thread.holdsLock(queueLock)) {
                    Logger.info(queueName, "notifyParser");
                    queueLock.notify();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void run() {
        while (!stopped) {
            boolean empty;
            synchronized (queueLock) {
                empty = taskQueue.isEmpty();
            }
            if (empty) {
                synchronized (queueLock) {
                    try {
                        Logger.info(queueName, "======parser wait======");
                        // Emptiness is checked again under the lock, so a task added between the
                        // two synchronized blocks does not leave the thread waiting.
                        if (taskQueue.isEmpty()) {
                            queueLock.wait();
                        }

                        Logger.info(queueName, "======parser noyify======");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // task queue has data, run task
                android.os.Process.setThreadPriority(priority);
                Object task;
                synchronized (queueLock) {
                    task = taskQueue.peek();
                }
                if (stopped) {
                    break;
                }
                handleTask(task);
                if (stopped) {
                    break;
                }
 
                synchronized (queueLock) {
                    // onTaskFinished is scheduled only if the task is still queued after
                    // handleTask returns; the message carries the task so that TaskResultHandler's
                    // null check passes.
                    if (taskQueue.contains(task)) {
                        // notify the handler that the task completed
                        Message resultMsg = new Message();
                        resultMsg.obj = task;
                        handler.sendMessage(resultMsg);

                        taskQueue.remove(task);
                    }
                }
            }
        }
    }
}
