/*
 * Keeps one ChatSession per string key in a process-wide singleton. A session is created the first
 * time a key is requested and is dropped by removeCache.
 */
package com.galmeto.meshow.room.chat;

import java.util.concurrent.ConcurrentHashMap;

public final class ChatGifCache {

    private static ChatGifCache instance;
    private ConcurrentHashMap cache = new ConcurrentHashMap();

    public static ChatGifCache getInstance() {
        if (instance == null)
            instance = new ChatGifCache();
        return instance;
    }

    public final ChatSession getCache(String key) {
        // On a miss, an empty session is created and stored, so getCache never returns null.
        ChatSession session = (ChatSession) cache.get(key);
        if (session == null) {
            session = new ChatSession();
            cache.put(key, session);
        }
        return session;
    }

    public final void removeCache(String key) {
        cache.remove(key);
    }
}
