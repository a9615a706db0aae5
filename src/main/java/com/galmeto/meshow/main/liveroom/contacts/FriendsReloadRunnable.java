package com.galmeto.meshow.main.liveroom.contacts;

/**
 * Lists FriendsPage's friends again on the UI thread, once a friend's contact has been loaded.
 */
final class FriendsReloadRunnable implements Runnable {
    final FriendsPage page;

    FriendsReloadRunnable(FriendsPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.updateState();
    }
}
