package com.galmeto.meshow.news.chat;

import com.galmeto.meshow.chat.message.ChatMessage;

/**
 * Hears what the chat input panel produced: a message to send, or the start of a recording.
 */
public interface SystemMessage {

    void onSendMessage(ChatMessage message);

    void onStartRecord();
}
