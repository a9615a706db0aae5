/*
 * Backs the chat list with at most 30 messages. Additions go through a ChatMessageHandler bound to
 * the thread that built the adapter; the handler appends them and notifies the list. The list and
 * the separate count are guarded by lock, which the handler also takes. The ListView sees only
 * count rows, so getView indexes messages only within that range.
 */
package com.galmeto.meshow.room.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.chat.txt2html.HtmlLinkListener;

import java.util.ArrayList;
import java.util.Iterator;

final class ChatMessageAdapter extends BaseAdapter {
	final ChatHistoryView historyView;
	private Context context;
	/**
	 * The row count the list sees. Only the handler (set to the list size after each add) and
	 * clearMessages (reset to 0) change it.
	 */
	int count;
	ArrayList messages;
	Object lock;
	private final int highlightColor;
	@SuppressLint("HandlerLeak")
	private Handler handler;

	ChatMessageAdapter(ChatHistoryView historyView, Context context, ListView listView) {
		this.count = 0;
		this.messages = new ArrayList();
		this.lock = new Object();
		this.highlightColor = Color.parseColor("#bd8100");
		// A Handler built with no looper argument binds to the calling thread's looper, so
		// additions run there.
		this.handler = new ChatMessageHandler(this);
		this.historyView = historyView;
		// The list follows new rows to the bottom.
		listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		this.context = context;
	}

	final ChatMessage getFirstMessage() {
		synchronized (lock) {
			if (messages.size() > 0) {
				return (ChatMessage) messages.get(0);
			}
			return null;
		}

	}

	final void enqueueMessage(final ChatMessage msg) {
		Message message = handler.obtainMessage(1);
		message.obj = msg;
		handler.sendMessage(message);
	}

	public final void replaceFirstMessage(final HtmlLinkListener listener)
	{
		// Not taken under lock. It swaps index 0 only when the session reports a needed welcome
		// refresh and the list is not empty; the count is left unchanged because the size stays
		// the same.
		if(UserSession.getInstance().needsWelcomeRefresh() && messages != null && messages.size() > 0)
		{
			messages.remove(0);
			ChatMessage msg = new TextChatMessage(context,listener);
			messages.add(0, msg);
		}
	}
	
	final void clearMessages() {
		synchronized (lock) {
			handler.removeMessages(1);
			handler.removeMessages(2);
			count = 0;
			final Iterator<ChatMessage> iterator = (Iterator<ChatMessage>) messages.iterator();
			while (iterator.hasNext()) {
				final ChatMessage msg = iterator.next();
				// Each message releases its own content before the list drops its references.
				msg.clear();
			}
			messages.clear();
		}
	}

	@Override
	public final int getCount() {
		synchronized (lock) {
			return count;
		}
	}

	@Override
	public final Object getItem(final int position) {
		// Rows are reached by position through messages inside getView, so no item or id is
		// exposed.
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return 0L;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup viewGroup) {
		synchronized (lock) {
			ChatItemView itemView;
			// A new row is built only when the list has no recycled view to offer.
			if (view == null) {
				itemView = new ChatItemView(context);
				itemView.setTextColor(Color.BLACK);
				itemView.setClickable(true);
				itemView.setGravity(Gravity.CENTER_VERTICAL);
				final int padding = (int) (4.0f * AppPaths.displayDensity);
				itemView.setPadding(0, padding, 0, padding);
				itemView.setMovementMethod(LinkMovementMethod.getInstance());
				itemView.setOnTouchListener(new ChatItemTouchListener(this));
				view = itemView;
			} else {
				itemView = (ChatItemView) view;
			}
			// Recycled rows keep styling from their last message, so size, click listener,
			// gravity, colour and background are reset before the new message binds and may change
			// them.
			itemView.setTextSize(14.0f);
			itemView.setOnClickListener(null);
			itemView.setGravity(Gravity.CENTER_VERTICAL);
			itemView.setTextColor(Color.BLACK);
			itemView.setBackgroundResource(0);
			final ChatMessage msg = (ChatMessage) messages.get(position);
			itemView.setMessage(msg);
			msg.bindView(itemView);
		}
		return view;
	}
}
