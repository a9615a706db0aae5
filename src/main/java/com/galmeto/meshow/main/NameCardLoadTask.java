package com.galmeto.meshow.main;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

/**
 * Queues the like request and the lucky id request for card.userId. Each one is skipped on its own if
 * its builder returns null.
 */
final class NameCardLoadTask implements Runnable {

    final NameCard card;

    NameCardLoadTask(NameCard card) {
        super();
        this.card = card;
    }

    @Override
    public final void run() {
        final ServerTask luckLiveTask = HttpManager.getInstance()
                .buildLikeRequest(card.userId);
        if (luckLiveTask != null) {
            card.taskManager.enqueue(luckLiveTask);
        }

        final ServerTask getKickCountTask = HttpManager.getInstance()
                .buildCodeRequest(card.userId);
        if (getKickCountTask != null) {
            card.taskManager.enqueue(getKickCountTask);
        }
    }
}
