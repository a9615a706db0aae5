package com.galmeto.meshow.news.chat;

/**
 * Hands the result of entering the group to MulChat on the UI thread.
 */
final class MulChatEnterRunnable implements Runnable {
    final MulChat owner;
    final int code;

    MulChatEnterRunnable(MulChat owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        owner.onEntered(code);
    }
}
