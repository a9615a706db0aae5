package com.galmeto.meshow.room.chat;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One named cache of ChatGifCache: decoded GIF frames (lists of EmoticonFrame) by key, such as an
 * emoticon code or a picture URL.
 */
public final class ChatSession {

	private ConcurrentHashMap frames = new ConcurrentHashMap();

	public final List get(String key) {
		return key == null ? null : (List) frames.get(key);
	}

	public final void put(String key, List list) {
		if (key != null && list != null) {
			frames.put(key, list);
		}
	}

	public final void clear() {
		frames.clear();
	}
}
