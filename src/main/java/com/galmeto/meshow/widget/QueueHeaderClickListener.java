package com.galmeto.meshow.widget;

import android.view.View;

/**
 * Tapping the queue header shows or hides the queue list.
 */
final class QueueHeaderClickListener implements View.OnClickListener {
    final ConnectQueuePopup popup;

    QueueHeaderClickListener(ConnectQueuePopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        popup.toggleExpanded();
    }
}
