/*
 * Background task thread for contact work that can also strip a given callback out of queued
 * contact lookups, so they still run but report to nobody.
 */
package com.galmeto.meshow.contact.store;

import java.util.Queue;

import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.BackgroundTaskThread;

final class ContactTaskQueue extends BackgroundTaskThread {
    final ContactManager manager;

    public ContactTaskQueue(ContactManager manager) {
        this.manager = manager;
    }

    public final void cancelCallback(ContactCallback callback) {
        synchronized (this.queueLock) {
            for (BackgroundTask task : (Queue<BackgroundTask>) this.taskQueue) {
                // Tasks of other types are left untouched.
                if ((task instanceof GetContactTask))
                    ((GetContactTask) task).detachCallback(callback);
            }
        }
    }
}
