/*
 * On click, runs the card's IM click handling and then a follow request for card.userId: a
 * signed-in user with a non-empty token gets an HTTP task queued on card.taskManager, skipped when
 * the builder returns null, while everyone else goes through handleFollowRequestThroughWs.
 */
package com.galmeto.meshow.main;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

final class NameCardMessageClickListener implements View.OnClickListener {

    final NameCard card;

    NameCardMessageClickListener(NameCard card) {
        super();
        this.card = card;
    }

    @Override
    public final void onClick(final View v) {
        card.handleIMClick();
        if (!UserSession.getInstance().isVisitor() && !TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            final ServerTask newTask = HttpManager.getInstance()
                    .buildFollowRequest(card.userId, 0L);
            if (newTask != null) {
                card.taskManager.enqueue(newTask);
            }
        } else {
            card.handleFollowRequestThroughWs();
        }
    }
}
