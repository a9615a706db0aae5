/*
 * Result callback for sending one chat message. It stores level 6 on the message when rc is 0 and
 * 5 for any other code, then asks the adapter's handler to redraw.
 */
package com.galmeto.meshow.news.chat;

import com.galmeto.meshow.im.ImMessageType;
import com.galmeto.meshow.im.ResultCallback;
import com.galmeto.meshow.chat.message.ChatMessage;
import com.galmeto.meshow.util.Logger;

/**
 * 消息发送异步回调.
 */
final class MessageSendCallback implements ResultCallback {

    /**
     * 外层适配器.
     */
    private final ChatAdapter adapter;
    /**
     * 发送的数据.
     */
    private final ChatMessage message;

    /**
     * 构造器.
     * @param chatAdapter 聊天适配器
     * @param chatMessage 聊天消息
     */
    MessageSendCallback(final ChatAdapter chatAdapter, final ChatMessage chatMessage) {
        adapter = chatAdapter;
        this.message = chatMessage;
    }

    @Override
    public final void onResult(final ImMessageType type, final int rc, final Object... result) {
        int state;
        if (rc != 0) {
            state = 5;
        } else {
            state = 6;
        }
        Logger.verbose(ChatAdapter.TAG, "sendXmppMessage rc:" + rc);

        message.setLevel(state);

        // Posting what 1 only when none is queued merges several results into one redraw; each
        // level is already set, so the single redraw shows all of them.
        if (!adapter.handler.hasMessages(1)) {
            adapter.handler.sendMessage(adapter.handler.obtainMessage(1));
        }
    }
}
