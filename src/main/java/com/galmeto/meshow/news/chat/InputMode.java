package com.galmeto.meshow.news.chat;

/**
 * What the chat input panel takes: typed text or a held-down voice recording.
 */
enum InputMode {
    TXT,
    AUDIO
}
