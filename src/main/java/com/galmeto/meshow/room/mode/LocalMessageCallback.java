package com.galmeto.meshow.room.mode;

import java.util.List;

/**
 * Receives the list of messages a load worker read, and is called on that worker's thread.
 */
public interface LocalMessageCallback {
	void onMessagesLoaded(List list);
}
