package com.galmeto.meshow.room.mode;

/**
 * Callback that takes chat messages one by one, plus a separate completion call.
 */
public interface ChatMessageListener {
	void onMessage(MessageEntry msg);
	void onDone();
}
