/*
 * Receives the completion messages that TaskQueueThread posts and calls its onTaskFinished for any
 * message with a non-null obj, printing exceptions rather than passing them on.
 */
package com.galmeto.meshow.util;

import android.os.Handler;
import android.os.Message;

final class TaskResultHandler extends Handler {

    final TaskQueueThread owner;
    
    TaskResultHandler(TaskQueueThread ownr) {
        owner = ownr;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.obj != null) {
            try {
                owner.onTaskFinished();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
