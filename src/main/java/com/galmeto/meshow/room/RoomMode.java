package com.galmeto.meshow.room;

import org.json.JSONObject;

/**
 * One way of using the room's video area (video, audio, phone live, news feed, clip). The
 * RoomVideoChatLayout hosting it forwards pause, pause state, reset and socket messages.
 */
public interface RoomMode {
	/** Stops what plays for now. */
	public void pause();

	/** Called when the room goes to or leaves the background; true keeps a live stream going. */
	public void setPaused(boolean paused);

	/** Tears the mode down before another one takes the area. */
	public void reset();

	/** A room socket message; true when the mode took it. */
	public boolean onMsgHandled(int type, JSONObject json);
}
