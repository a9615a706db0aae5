/*
 * Scrolls the chat list on the handler's thread: a message with what 1 calls setSelection with
 * arg1 as the position, and other codes are ignored.
 */
package com.galmeto.meshow.news.chat;

import android.os.Handler;
import android.os.Message;

final class ChatListHandler extends Handler {
    final ChatListView chatListView;

    ChatListHandler(ChatListView chatListView) {
        this.chatListView = chatListView;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1 : {
                chatListView.setSelection(msg.arg1);
                break;
            }
        }
    }
}
