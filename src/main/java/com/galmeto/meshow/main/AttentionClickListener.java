/*
 * Follow button handler: a user who is not a visitor and has a token gets a follow or unfollow
 * request queued on the card's task manager, plus a progress dialog whose text matches the action;
 * anyone else gets the login prompt instead.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class AttentionClickListener implements View.OnClickListener {
    final NameCard nameCard;

    AttentionClickListener(NameCard nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    public void onClick(View v) {
        if (!com.galmeto.meshow.UserSession.getInstance().isVisitor()
                && !TextUtils.isEmpty(com.galmeto.meshow.UserSession.getInstance().getToken())) {
            // The session's follow state picks the direction: a user already followed gets the
            // request from buildExitRoomRequest, and any other user gets buildOrderRequest.
            if (com.galmeto.meshow.UserSession.getInstance().isFollowing(nameCard.userId)) {
                ServerTask task = HttpManager.getInstance().buildExitRoomRequest(
                        nameCard.userId);
                if (task != null) {
                    nameCard.taskManager.enqueue(task);
                }
                nameCard.progressDialog.setMessage(nameCard
                        .getString(R.string.kk_cancel_attention_ing));
            } else {
                nameCard.progressDialog.setMessage(nameCard
                        .getString(R.string.kk_add_attention_ing));
                ServerTask task = HttpManager.getInstance().buildOrderRequest(
                        nameCard.userId);
                if (task != null) {
                    nameCard.taskManager.enqueue(task);
                }
            }
            // Shown in both branches, even when the request builder returned null and nothing was
            // queued.
            nameCard.progressDialog.show();
        } else {
            NameCard.promptLogin(nameCard);
        }
    }
}
