package com.galmeto.meshow.news.chat;

/**
 * States of MediaPlayer2.
 */
enum PlayerState {
    READY,
    PREPARING,
    PLAYING,
    COMPLETE,
    ERROR
}
