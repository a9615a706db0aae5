/*
 * Runnable that, on its own thread, detaches the given callback from every GetContactTask still
 * waiting in the manager's task queue.
 */
package com.galmeto.meshow.contact.store;

final class ContactLoadTask implements Runnable {
    final ContactManager manager;
    final ContactCallback callback;

    ContactLoadTask(ContactManager manager, ContactCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.manager.taskQueue.cancelCallback(this.callback);
    }
}
