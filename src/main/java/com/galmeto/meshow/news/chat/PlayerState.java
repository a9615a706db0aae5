package com.galmeto.meshow.news.chat;

/**
 * States of VoicePlayer.
 */
enum PlayerState {
    READY,
    PREPARING,
    PLAYING,
    COMPLETE,
    ERROR
}
