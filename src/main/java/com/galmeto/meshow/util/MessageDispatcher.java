/*
 * Process-wide publish/subscribe hub for MessageEvent objects. register stores a listener under a
 * fresh random id, dispatch queues the event on a DispatchHandler that calls every registered
 * listener on the handler's thread, and unregister and clear remove listeners. lock guards
 * listeners and is shared with DispatchHandler. Delivery is asynchronous, and dispatch returns 0
 * as soon as the message is queued.
 */
package com.galmeto.meshow.util;

import android.os.Handler;
import android.os.Message;

import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public final class MessageDispatcher {
    private final int type;
    /**
     * Maps id strings to ResultListener instances; package-visible so that DispatchHandler can
     * read it under lock.
     */
    HashMap listeners;
    Object lock;
    private Handler handler;
    private static MessageDispatcher instance = null;

    private MessageDispatcher() {
        this.type = 1;
        this.listeners = new HashMap();
        this.lock = new Object();
        this.handler = new DispatchHandler(this);
    }

    /**
     * Created on first call; the Handler built then needs a Looper on that thread, and events are
     * delivered there.
     */
    public static MessageDispatcher getInstance() {
        if (instance == null) {
            instance = new MessageDispatcher();
        }
        return instance;
    }

    // 32 hex-like characters with dashes after the 8th, 12th, 16th and 20th
    private static String generateId() {
        Date date = new Date();
        // Seeded from the current millisecond, so calls within the same millisecond produce the
        // same id and register's loop keeps retrying until the clock moves. The result has groups
        // of 8-4-4-4-12 characters, 36 in all. A value of 12 becomes 'c' and a value of 7 becomes
        // '7'.
        Random rand = new Random(date.getTime());
        String uuidString = "";
        int i = 0;
        while (i < 32) {
            char random = (char) rand.nextInt(16);
            char c = '0';
            if (random < 10) {
                c += random;
            } else {
                c = 'a';
                c += random - 10;
            }
            uuidString = uuidString + c;
            if (i == 7 || i == 11 || i == 15 || i == 19) {
                uuidString = uuidString + "-";
            }
            i++;
        }
        return uuidString;
    }

    public final int dispatch(MessageEvent event) {
        synchronized (this.lock) {
            // what 1 is the only value that DispatchHandler acts on.
            Message message = handler.obtainMessage(1);
            message.what = 1;
            message.obj = event;
            if (this.handler != null) {
                this.handler.sendMessage(message);
            }
            return 0;
        }
    }

    public final String register(ResultListener listener) {
        String uuidString;
        synchronized (this.lock) {
            uuidString = generateId();
            // Regenerates until the id is not already a key, so an existing listener is never
            // overwritten.
            while (this.listeners.containsKey(uuidString)) {
                uuidString = generateId();
            }
            ListenerEntry entry = new ListenerEntry(this, uuidString, listener);
            this.listeners.put(entry.id, entry.listener);
        }
        return uuidString;
    }

    public final void unregister(String id) {
        synchronized (this.lock) {
            // Removing an unknown id changes nothing.
            if (this.listeners != null && this.listeners.size() > 0) {
                this.listeners.remove(id);
            }
        }
    }

    public final void clear() {
        synchronized (this.lock) {
            if (this.listeners != null) {
                this.listeners.clear();
            }
        }
    }

}
