/*
 * Switches TaskActivity between the loading, list and error views on message codes 1 to 3,
 * matching the activity's msgLoading, msgShowList and msgError.
 */
package com.galmeto.meshow.task;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.Logger;

final class TaskHandler extends Handler {
    final TaskActivity activity;

    TaskHandler(TaskActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Overriding dispatchMessage covers both queued messages and showError's direct call. Unknown
     * codes are only logged.
     */
    @Override
    public final void dispatchMessage(final Message msg) {
        switch (msg.what) {
        case 1:
            activity.loadingProgress.showLoading();
            activity.taskList.setVisibility(View.GONE);
            return;
        case 2:
            activity.loadingProgress.hideLoading();
            activity.taskList.setVisibility(View.VISIBLE);
            return;
        case 3:
            activity.taskList.setVisibility(View.GONE);
            // arg1 is a string resource id.
            activity.loadingProgress.showLoadFailed(msg.arg1);
            activity.loadingProgress.setRetryClickListener(new ProgressEndListener(TaskHandler.this));
            return;
        default:
            Logger.error(TaskActivity.logTag,"undefine msg type->" + msg.what);
            return;
        }
    }
}
