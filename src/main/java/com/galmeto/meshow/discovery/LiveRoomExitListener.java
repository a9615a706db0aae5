/*
 * Live-room callback that pauses all adapter media, asks the adapter for the first page again, and
 * then stops and releases the player if one exists.
 */
package com.galmeto.meshow.discovery;

import com.galmeto.meshow.main.liveroom.LiveRoomCallback;

final class LiveRoomExitListener implements LiveRoomCallback {
    final DynamicActivity activity;

    LiveRoomExitListener(DynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.adapter.pauseAllMedia();
        activity.adapter.requestFirstPage();
        // stop and release the dynamic player
        if (activity.dynamicPlayer != null) {
            activity.dynamicPlayer.stop();
            activity.dynamicPlayer.release();
        }
    }
}
