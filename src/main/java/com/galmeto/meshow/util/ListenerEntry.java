/*
 * Holds a newly generated id together with its ResultListener for MessageDispatcher.register,
 * which copies both into its listener map.
 */
package com.galmeto.meshow.util;

final class ListenerEntry {
    final MessageDispatcher owner;
    String id;
    ResultListener listener;
    ListenerEntry(MessageDispatcher dispatcher, String id, ResultListener resultlistener) {
        this.owner = dispatcher;
        this.id = id;
        this.listener = resultlistener;
    }
}
