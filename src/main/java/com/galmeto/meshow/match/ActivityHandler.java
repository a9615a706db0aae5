/*
 * Handler bound to a MatchInfoActivity; its handleMessage only passes each message to the base
 * Handler and keeps no state.
 */
package com.galmeto.meshow.match;

import android.os.Handler;
import android.os.Message;

final class ActivityHandler extends Handler {
    final MatchInfoActivity activity;

    ActivityHandler(MatchInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
