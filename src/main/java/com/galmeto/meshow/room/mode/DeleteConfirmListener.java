/*
 * Positive-button handler for the delete dialog. It either sends a share request for the message
 * or removes the message locally, then closes the dialog. Once the owner's adapter is empty, it
 * hides the list and shows the placeholder.
 */
package com.galmeto.meshow.room.mode;

import android.content.DialogInterface;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DynamicListAdapter adapter;
    final RoomMessage item;

    DeleteConfirmListener(DynamicListAdapter adapter, RoomMessage item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // For status 10 it only calls buildShareRequest with the news id; the message stays in the
        // list and no toast is shown.
        if (this.item.getStatus() == 10) {
            HttpManager.getInstance().buildShareRequest(this.item.getNewsId());
        } else {
            this.adapter.dataSource.removeMessage(this.item);
            MeshowUtil.showToastRes(this.adapter.owner.context, R.string.kk_news_delete_success);
            this.adapter.notifyDataSetChanged();
        }

        dialogInterface.dismiss();
        if (this.adapter.owner.adapter.getCount() <= 0) {
            this.adapter.owner.chatList.setVisibility(View.GONE);
            this.adapter.owner.newsPlaceholder.setVisibility(View.VISIBLE);
        }

    }
}
