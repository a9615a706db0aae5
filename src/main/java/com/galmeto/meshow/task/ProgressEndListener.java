package com.galmeto.meshow.task;

import android.view.View;

/**
 * Retry on the failed-load state of the task list: back to loading and ask again.
 */
final class ProgressEndListener implements View.OnClickListener {
    final TaskHandler handler;

    ProgressEndListener(TaskHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View v) {
        handler.activity.loadTaskList();
    }
}
