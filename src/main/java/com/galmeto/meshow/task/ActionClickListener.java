/*
 * Handles a click on a task row by reading the row's total: 10000005 calls the adapter's
 * fillMoney, 10000007 runs TaskAdapter.runAction with 1, and any other total becomes a sort
 * request for the activity's task loader.
 */
package com.galmeto.meshow.task;

import android.view.View;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.PageInfo;
import com.galmeto.meshow.model.ServerTask;

final class ActionClickListener implements View.OnClickListener {

    final TaskAdapter owner;
    final PageInfo item;
    
    ActionClickListener(TaskAdapter owner, PageInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        if (item.getTotal() == 10000005) {
            owner.fillMoney();
        } else if (item.getTotal() == 10000007) {
            TaskAdapter.runAction(owner, 1);
        } else {
            ServerTask task = HttpManager.getInstance().buildSortRequest(
                    item.getTotal(), -1);
            // buildSortRequest may return null, and then the click enqueues nothing.
            if (task != null) {
                owner.activity.taskLoader.enqueue(task);
            }
        }
    }
}
