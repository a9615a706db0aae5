/*
 * Caches one history row's time label, message text view and loading spinner, so a reused row
 * needs no new lookups.
 */
package com.galmeto.meshow.room.chat;

import android.widget.ProgressBar;
import android.widget.TextView;

final class HistoryViewHolder
{

    final HistoryAdapter adapter;
    TextView time;
    ChatItemView text;
    ProgressBar loading;

    HistoryViewHolder(HistoryAdapter historyadapter)
    {
        adapter = historyadapter;
    }
}
