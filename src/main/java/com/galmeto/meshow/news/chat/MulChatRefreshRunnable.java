package com.galmeto.meshow.news.chat;

/**
 * Redraws the chat rows on the UI thread, e.g. once a sender's profile arrived.
 */
final class MulChatRefreshRunnable implements Runnable {
    final MulChat owner;

    MulChatRefreshRunnable(MulChat owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.messageSender.notifyDataSetChanged();
    }
}
