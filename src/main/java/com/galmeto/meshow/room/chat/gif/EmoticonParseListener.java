package com.galmeto.meshow.room.chat.gif;

import java.util.List;

/**
 * Receives the frames of a decoded GIF (a list of EmoticonFrame), or the failure status.
 */
public interface EmoticonParseListener {

	void onParseFailed(int status);

	void onParseComplete(List frames);
}
