package com.galmeto.meshow.news.chat;

/**
 * Hears VoicePlayer's progress for the source (file path or URL) it plays.
 */
interface MediaPlayListener {

    void onReadyToPlay(String path);

    void onPlay(String path);

    void onComplete(String path);

    void onError(String path);
}
