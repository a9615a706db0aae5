package com.galmeto.meshow.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Receives the parsed queue messages on the main thread and redraws the queue with its count.
 */
final class QueueMessageHandler extends Handler {
    final ConnectQueuePopup popup;

    QueueMessageHandler(ConnectQueuePopup popup) {
        this.popup = popup;
    }

    @Override
    public final void handleMessage(Message msg) {
        popup.refreshQueueView();
    }
}
