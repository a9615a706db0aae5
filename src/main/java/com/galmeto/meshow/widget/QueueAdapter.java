/*
 * List adapter for ConnectQueuePopup's queue. It owns a mutable list of ChatSession entries that
 * the popup edits directly through getItems(), and it renders each row with a status icon and a
 * numbered name. refresh() must run after such edits so the ListView redraws.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.model.ChatSession;

import java.util.ArrayList;
import java.util.List;

public final class QueueAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds ChatSession entries. getItems() returns this same list, not a copy, so edits by
     * callers appear after refresh().
     */
    private List items;
    ConnectQueuePopup popup;

    QueueAdapter(Context context, ConnectQueuePopup popup) {
        this.context = context;
        this.popup = popup;
        this.items = new ArrayList();
    }

    public final List getItems() {
        return this.items;
    }

    public final void refresh() {
        ConnectStateListener connectStateListener = this.popup.listener;
        getCount();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Rows are recycled. A new row inflates the layout and stores its holder as the tag; a
        // reused row gets its holder back from the tag.
        QueueItemHolder holder;
        if (view == null) {
            holder = new QueueItemHolder(this.popup);
            view = LayoutInflater.from(this.context).inflate(R.layout.kk_room_onlive_item, null);
            holder.iconView = (ImageView) view.findViewById(R.id.on_live_icon);
            holder.textView = (TextView) view.findViewById(R.id.on_live_context);
            view.setTag(holder);
        } else {
            holder = (QueueItemHolder) view.getTag();
        }
        // With no items, the row is returned without being filled.
        if (this.items == null || this.items.size() <= 0) {
            return view;
        }
        // Status 0 and any unknown status show the wait icon, 1 shows the ready icon and 2 shows
        // the live icon.
        switch (((ChatSession) this.items.get(position)).getStatus()) {
            case 0:
                holder.iconView.setImageResource(R.drawable.kk_room_wait_icon);
                break;
            case 1:
                holder.iconView.setImageResource(R.drawable.kk_room_ready_icon);
                break;
            case 2:
                holder.iconView.setImageResource(R.drawable.kk_room_live_icon);
                break;
            default:
                holder.iconView.setImageResource(R.drawable.kk_room_wait_icon);
                break;
        }
        // The local user's row is numbered like the others, but its name sits in a font tag
        // rendered through Html.fromHtml; for example, position 2 shows as 3. followed by the
        // colored name.
        if (((ChatSession) this.items.get(position)).getUserId() == UserSession.getInstance().getUserId()) {
            String name = (position + 1) + ".<font color='#ff74e0'>" + ((ChatSession) this.items.get(position)).getName() + "</font>";
            holder.textView.setText(Html.fromHtml(name));
            return view;
        }
        // Other rows show plain text, for example position 0 as 1.name.
        holder.textView.setText((position + 1) + "." + ((ChatSession) this.items.get(position)).getName());
        return view;
    }
}
