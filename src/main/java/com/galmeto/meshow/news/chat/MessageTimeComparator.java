/*
 * Orders chat messages by ascending timestamp, with equal timestamps comparing as 0.
 */
package com.galmeto.meshow.news.chat;

import com.galmeto.meshow.chat.message.ChatMessage;

import java.util.Comparator;

/**
 * 根据消息时间排序.
 */
final class MessageTimeComparator implements Comparator<ChatMessage> {
    /**
     * 适配器的引用.
     */
    private final ChatAdapter adapter;

    /**
     * 构造器.
     * @param chatAdapter 适配器
     */
    MessageTimeComparator(final ChatAdapter chatAdapter) {
        this.adapter = chatAdapter;
    }

    @Override
    public final int compare(final ChatMessage lhs, final ChatMessage rhs) {
        // Explicit comparisons avoid the overflow that subtracting two long timestamps and casting
        // the difference to int could cause.
        return lhs.getTimestamp() < rhs.getTimestamp() ? -1 : (lhs.getTimestamp() == rhs.getTimestamp() ? 0 : 1);
    }
}
