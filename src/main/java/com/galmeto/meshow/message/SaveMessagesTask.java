/*
 * Background task that saves its own copy of the given list through the owner while holding the
 * owner's lock. It then passes the success flag and that same list to the optional callback.
 */
package com.galmeto.meshow.message;

import com.galmeto.meshow.util.BackgroundTask;

import java.util.ArrayList;

final class SaveMessagesTask extends BackgroundTask {
    private SaveCallback callback;
    private ArrayList list;
    final MessageDatabase owner;

    public SaveMessagesTask(MessageDatabase owner, ArrayList list, SaveCallback callback) {
        this.owner = owner;
        this.list = new ArrayList(list);
        this.callback = callback;
    }

    @Override
    public void doInBackGround() {
        boolean isSuccess = false;
        synchronized (owner.lock) {
            isSuccess = owner.saveMessages(list);
        }
        if (callback != null) {
            callback.onSaved(isSuccess, list);
        }
        // The list is cleared after the callback returns, so a callback that keeps this reference
        // will later find it empty.
        list.clear();
    }
}
