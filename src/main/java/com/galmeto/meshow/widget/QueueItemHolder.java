/*
 * Holds the icon and text views of one queue row; QueueAdapter.getView() keeps it in the row's tag
 * for reuse.
 */
package com.galmeto.meshow.widget;

import android.widget.ImageView;
import android.widget.TextView;

final class QueueItemHolder {
    final ConnectQueuePopup popup;
    ImageView iconView;
    TextView textView;

    QueueItemHolder(ConnectQueuePopup connectQueuePopup) {
        this.popup = connectQueuePopup;
    }
}
