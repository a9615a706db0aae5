/*
 * Runs the adapter's queued changes on its looper thread. Message 1 appends a ChatMessage under
 * the adapter lock, enforcing the 30 message cap. Message 2 only triggers a redraw of the list.
 */
package com.galmeto.meshow.room.chat;

import android.os.Handler;
import android.os.Message;

final class ChatMessageHandler extends Handler {
	final ChatMessageAdapter adapter;

	ChatMessageHandler(ChatMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			synchronized (adapter.lock) {
				// Objects that are not ChatMessage are ignored, and the count stays as it was.
				if (msg.obj != null && msg.obj instanceof ChatMessage) {
					// keep at most 30 messages, dropping the oldest
					if (adapter.count >= 30) {
						final ChatMessage oldest = (ChatMessage) adapter.messages.remove(0);
						oldest.clear();
					}
					final ChatMessage message = (ChatMessage) msg.obj;
					adapter.messages.add(message);
					adapter.count = adapter.messages.size();
					adapter.notifyDataSetChanged();
				}
			}
			break;

		case 2:
			adapter.notifyDataSetChanged();
			break;
		}
	}
}
