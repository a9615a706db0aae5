package com.galmeto.meshow.main;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

/**
 * Queues the like request and then the lucky id request; a null request is skipped.
 */
final class ContactInfoRefresher implements Runnable {
    final NameCard nameCard;

    ContactInfoRefresher(NameCard nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    public void run() {
        ServerTask task = HttpManager.getInstance().buildLikeRequest(nameCard.userId);
        if (task != null) {
            nameCard.taskManager.enqueue(task);
        }

        task = HttpManager.getInstance().buildCodeRequest(nameCard.userId);
        if (task != null) {
            nameCard.taskManager.enqueue(task);
        }
    }
}
