/*
 * Builds the chat history panel from a root layout. The constructor finds the chat list and the
 * history tip view, attaches a ChatMessageAdapter, and wires one shared HistoryTipTouchListener
 * into both the list's touch listener and its scroll listener, so drags and scrolls drive the same
 * tip show and hide messages. Other code adds messages, resizes the panel, scrolls, clears and
 * releases through this class. All of that goes to the adapter, which keeps the message list.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.txt2html.HtmlLinkListener;

public class ChatHistoryView {
    static final String TAG = ChatHistoryView.class.getSimpleName();
    Context context;
    View historyItem;
    View.OnClickListener itemClickListener;
    /**
     * Written by ChatHistoryScrollListener on each scroll; nothing in this class reads it.
     */
    int firstVisibleItem;
    private ListView chatList;
    private boolean tipEnabled;
    private View rootView;
    private ChatMessageAdapter adapter;

    public ChatHistoryView(Context context, View rootView, View.OnClickListener itemClickListener) {
        this.tipEnabled = true;
        this.context = context;
        this.rootView = rootView;
        this.chatList = (ListView) this.rootView.findViewById(R.id.chatlist);

        this.historyItem = rootView.findViewById(R.id.history_item);
        this.itemClickListener = itemClickListener;
        this.historyItem.setOnClickListener(itemClickListener);

        // The tip starts hidden; only HistoryTipTouchListener.showTip makes it visible again.
        this.historyItem.setVisibility(ListView.GONE);
        this.adapter = new ChatMessageAdapter(this, context, chatList);
        this.chatList.setAdapter(adapter);

        // The same listener instance is handed to the scroll listener below, because the scroll
        // listener posts to this listener's handler.
        HistoryTipTouchListener tipTouch = new HistoryTipTouchListener(this, historyItem);

        this.chatList.setOnTouchListener(tipTouch);
        this.chatList.setOnItemClickListener(new ChatHistoryItemClickListener(this));
        this.chatList.setOnScrollListener(new ChatHistoryScrollListener(this, tipTouch));
    }

    /**
     * Returns index 0 of the adapter's list. New messages are appended at the end, so this is the
     * oldest message still kept.
     */
    public final ChatMessage getLastMessage() {
        return (this.adapter != null) ? this.adapter.getFirstMessage() : null;
    }

    public final void setPanelHeight(int height,boolean portrait,final HtmlLinkListener listener) {
        if(this.rootView != null) {
            // Replaces any earlier layout params, giving full width and the given pixel height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            this.rootView.setLayoutParams(params);
        }
        // Only in portrait is the first message swapped; the adapter swaps it only when the
        // session asks for a welcome refresh.
        if(this.adapter != null && portrait)
			this.adapter.replaceFirstMessage(listener);
    }
    
    /**
     * The message is queued through the adapter's handler, so it shows up only after that handler
     * runs, not when this method returns.
     */
    public final void addMessage(ChatMessage msg) {
        ((ChatMessageAdapter) this.adapter).enqueueMessage(msg);
    }

    public final void scrollToBottom() {
    	if(chatList != null && adapter != null)
    		chatList.setSelection(adapter.getCount());
    }

    public final void hideHistoryTip() {
        this.historyItem.setVisibility(ListView.GONE);
    }
    
    public final void refresh()
    {
    	if(adapter != null)
    	{
    		// Cancels pending add messages first, so a queued message cannot reappear after the
    		// clear.
    		adapter.clearMessages();
    		adapter.notifyDataSetChanged();
    	}
    }
    
    public final void release() {
    	if(this.chatList != null)
    		this.chatList.setAdapter(null);
    	if(adapter != null)
    		adapter.clearMessages();
    }
}
