package com.galmeto.meshow.room.mode;

/**
 * Takes each voice note the recorder saves, plus a separate completion call.
 */
public interface ChatMessageListener {
	void onMessage(RecordData msg);
	void onDone();
}
