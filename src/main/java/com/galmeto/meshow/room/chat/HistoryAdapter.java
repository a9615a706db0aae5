/*
 * List adapter for the history screen that reads RoomMessageHistory's static state under
 * RoomMessageHistory.lock. count is the total row count. When fewer messages are loaded than
 * count, row 0 becomes a loading row: if no load is already running, it sets loadingMore and
 * requests messages before the first loaded one's time. Every other row then shows
 * messages[position - 1]. Each message row binds its message into a ChatItemView and shows the
 * time only while the message is selected.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.Logger;

final class HistoryAdapter extends BaseAdapter
{

    private Context context;
    final RoomMessageHistory history;

    HistoryAdapter(RoomMessageHistory history, Context context)
    {
        this.history = history;
        this.context = context;
    }

    @Override
    public final int getCount()
    {
        int i;
        // The count is read under the shared lock so it matches what getView sees.
        synchronized (RoomMessageHistory.lock)
        {
            i = RoomMessageHistory.count;
        }
        return i;
    }

    @Override
    public final Object getItem(int i)
    {
        // Items are not exposed through the adapter; getView reads the messages directly.
        return null;
    }

    @Override
    public final long getItemId(int i)
    {
        return 0L;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        View itemView;
        synchronized (RoomMessageHistory.lock)
        {
            Logger.verbose(RoomMessageHistory.TAG, "getView:" + i + "  " + view);
            HistoryViewHolder holder;
            // New rows make links clickable and attach a touch listener. Reused rows take their
            // holder from the view tag.
            if (view == null)
            {
                itemView = LayoutInflater.from(context).inflate(R.layout.kk_room_history_msg_item, null);
                holder = new HistoryViewHolder(this);
                holder.loading = (ProgressBar) itemView.findViewById(R.id.loading);
                holder.time = (TextView) itemView.findViewById(R.id.time);
                holder.text = (ChatItemView) itemView.findViewById(R.id.txt);
                holder.text.setMovementMethod(LinkMovementMethod.getInstance());
                holder.text.setOnTouchListener(new HistoryItemTouchListener(this));
                itemView.setTag(holder);
            } else
            {
                holder = (HistoryViewHolder) view.getTag();
                itemView = view;
            }
            int loadedCount = RoomMessageHistory.messages.size();
            boolean loadMoreMode;
            // A mismatch means more messages remain to be fetched; for example, 20 loaded out of
            // 35 turns on loadMoreMode.
            if (loadedCount != RoomMessageHistory.count)
            {
                loadMoreMode = true;
            } else
            {
                loadMoreMode = false;
            }
            boolean loadingMore = RoomMessageHistory.loadingMore;
            Logger.verbose(RoomMessageHistory.TAG, "dataSize = " + loadedCount + "  count = " + RoomMessageHistory.count);
            Logger.verbose(RoomMessageHistory.TAG, "loadmoreMode = " + loadMoreMode + "  loadingMore = " + loadingMore);
            if (i == 0 && loadMoreMode)
            {
                // first row shows the loading indicator while older messages are fetched
                if (!loadingMore)
                {
                    // The flag is set before the request so later getView calls for row 0 do not
                    // start a second load.
                    RoomMessageHistory.loadingMore = true;
                    // At least one message must be loaded, since the first one's time is the bound
                    // passed to loadHistoryBefore.
                    long oldestTime = ((ChatMessage) RoomMessageHistory.messages.get(0)).getTime();
                    RoomMessageHistory.loadHistoryBefore(oldestTime);
                }
                holder.loading.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.GONE);
                holder.text.setVisibility(View.GONE);
            } else
            {
                holder.loading.setVisibility(View.GONE);
                holder.text.setVisibility(View.VISIBLE);
                // With the loading row at position 0, row 1 shows messages[0].
                int index = loadMoreMode ? i - 1 : i;
                ChatMessage chatmessage = (ChatMessage) RoomMessageHistory.messages.get(index);
                holder.text.setMessage(chatmessage);
                chatmessage.bindView(holder.text);
                // The time line is visible only for selected messages.
                if (chatmessage.isSelected())
                {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(TimeFormatter.formatTime(chatmessage.getTime()));
                } else
                {
                    holder.time.setVisibility(View.GONE);
                }
            }
        }
        return itemView;
    }
}
