package com.galmeto.meshow.news.chat;

/**
 * Shows the loading line with a text (resId), or hides it (0), on the UI thread.
 */
final class MulChatLoadingRunnable implements Runnable {
    final MulChat owner;
    final int resId;

    MulChatLoadingRunnable(MulChat owner, int resId) {
        this.owner = owner;
        this.resId = resId;
    }

    @Override
    public final void run() {
        owner.setLoadingVisible(resId);
    }
}
