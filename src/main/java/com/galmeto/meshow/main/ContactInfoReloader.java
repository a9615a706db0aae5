package com.galmeto.meshow.main;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

/**
 * Queues the like request and then the lucky id request; a null request is skipped.
 */
final class ContactInfoReloader implements Runnable {
    final NameCard nameCard;

    ContactInfoReloader(NameCard nameCard) {
        this.nameCard = nameCard;
    }

    @Override
    public void run() {
        ServerTask task = HttpManager.getInstance().buildLikeRequest(nameCard.userId);
        if (task != null) {
            nameCard.taskManager.enqueue(task);
        }

        ServerTask task2 = HttpManager.getInstance().buildCodeRequest(
                nameCard.userId);
        if (task2 != null) {
            nameCard.taskManager.enqueue(task2);
        }
    }
}
