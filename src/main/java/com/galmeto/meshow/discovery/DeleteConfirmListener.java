/*
 * Handles the confirm button of the delete dialog for the item the activity stored in
 * pendingDynamic. Items with source type 1 go through buildShareRequest. Other items are removed
 * from the adapter list locally and a success toast is shown. In both cases the item is then
 * dropped from RoomModeManager and the dialog closes.
 */
package com.galmeto.meshow.discovery;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.util.MeshowUtil;

final class DeleteConfirmListener  implements DialogInterface.OnClickListener{
    final DynamicActivity activity;
    final Handler handler;

    DeleteConfirmListener(DynamicActivity activity, Handler handler){
        this.activity = activity;
        this.handler = handler;
    }

    public final void onClick(final DialogInterface dialog, int which) {
        // With no handler the click does nothing and the dialog stays open.
        if (handler != null) {
            if (activity.pendingDynamic.getSourceType() == 1) {
                HttpManager.getInstance().buildShareRequest(activity.pendingDynamic.getNewsId());
            } else {
                // Local list edits happen only when pageIndex is 0, while the success toast shows
                // on any page.
                if (activity.pageIndex == 0) {
                    activity.adapter.getItems().remove(activity.pendingDynamic);
                }
                if (activity.pageIndex == 0) {
                    // Removing the last item shows the empty view before the adapter redraws.
                    if (activity.adapter.getItems().size() == 0) {
                        activity.emptyView.setVisibility(View.VISIBLE);
                    }
                    activity.adapter.refresh();
                }
                MeshowUtil.showToastRes(activity, R.string.kk_news_delete_success);
            }

            RoomModeManager.getInstance().removeDynamic(activity.pendingDynamic);
            dialog.dismiss();
        }
    }
}
