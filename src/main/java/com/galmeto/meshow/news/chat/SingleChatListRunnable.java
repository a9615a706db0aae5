/*
 * Carries the rows filtered in SingleChat.onLoaded, which runs on the store's thread, to
 * SingleChat.show, which touches views and so must run on the UI thread.
 */
package com.galmeto.meshow.news.chat;

import com.galmeto.meshow.model.ChatMessage;

import java.util.ArrayList;

/**
 * Shows the loaded conversations on the UI thread.
 */
final class SingleChatListRunnable implements Runnable {
    final SingleChat owner;
    final ArrayList<ChatMessage> rows;

    SingleChatListRunnable(SingleChat owner, ArrayList<ChatMessage> rows) {
        this.owner = owner;
        this.rows = rows;
    }

    @Override
    public final void run() {
        owner.show(rows);
    }
}
