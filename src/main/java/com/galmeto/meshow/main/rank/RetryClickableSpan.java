/*
 * Used by RoomRankHandler for the retry part of its error message; every view and the task manager
 * it touches belong to the handler's RoomRankList owner.
 */
package com.galmeto.meshow.main.rank;

import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;

/**
 * Retry link on the error text: shows the loading state, then queues a fresh room rank request.
 */
final class RetryClickableSpan extends ClickableSpan {
    final RoomRankHandler handler;

    RetryClickableSpan(RoomRankHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View widget) {
        Logger.info(handler.owner.TAG, "txt onClick");
        // Same view state as the handler's message code 1: list hidden, spinner and loading text
        // shown.
        handler.owner.rankListView.setVisibility(View.GONE);
        handler.owner.loadingProgress.setVisibility(View.VISIBLE);
        handler.owner.hintText.setVisibility(View.VISIBLE);
        handler.owner.hintText.setText(R.string.kk_loading);
        ServerTask task = HttpManager.getInstance().buildBanRequest(
                handler.owner.roomId, handler.owner.rankType);
        // If HttpManager returns no task, the screen stays in its loading state with nothing
        // queued.
        if (task != null)
            handler.owner.taskManager.enqueue(task);
    }
}
