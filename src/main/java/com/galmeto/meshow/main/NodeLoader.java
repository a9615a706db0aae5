package com.galmeto.meshow.main;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;

/**
 * Queues the like request and then the lucky id request off the main thread; a null request is
 * skipped.
 */
final class NodeLoader implements Runnable {
    final NodeHandler handler;

    NodeLoader(NodeHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        ServerTask task = HttpManager.getInstance().buildLikeRequest(
                handler.nameCard.userId);
        if (task != null) {
            handler.nameCard.taskManager.enqueue(task);
        }

        task = HttpManager.getInstance().buildCodeRequest(handler.nameCard.userId);
        if (task != null) {
            handler.nameCard.taskManager.enqueue(task);
        }
    }
}
