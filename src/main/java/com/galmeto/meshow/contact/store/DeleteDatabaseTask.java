/*
 * Runnable that deletes one user's database file, named the same way ChatDatabaseHelper names it,
 * and logs whether the deletion succeeded.
 */
package com.galmeto.meshow.contact.store;

import com.galmeto.meshow.util.Logger;

final class DeleteDatabaseTask implements Runnable {
    final ChatDatabaseHelper helper;
    final long userId;

    DeleteDatabaseTask(ChatDatabaseHelper helper, long userId) {
        this.helper = helper;
        this.userId = userId;
    }

    @Override
    public final void run() {
        // deleteDatabase returns false when nothing was deleted.
        boolean suc = this.helper.context.deleteDatabase(String.format("%d.db", new Object[]{Long.valueOf(this.userId)}));
        Logger.error(ChatDatabaseHelper.TAG, "asynDeleteAllMsgByUserId  userid = " + this.userId + ", suc = " + suc);
    }
}
