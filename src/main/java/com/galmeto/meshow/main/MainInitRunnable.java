/*
 * Startup work for MainActivity, run as one Runnable. It syncs the account and broadcasts a clear
 * request to GexinSdkMsgReceiver. It then dispatches events 2007, 2035 and 2036, resets
 * RoomModeManager, and refreshes user info and status in UserSession, in that order.
 */
package com.galmeto.meshow.main;

import android.content.Intent;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.account.AccountManager;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

final class MainInitRunnable implements Runnable {
    final MainActivity activity;
    
    MainInitRunnable(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        AccountManager.getInstance(activity).sync(null, null, 0, 5);

        // clear notifications from gexin sdk
        Intent intent = new Intent(activity, GexinSdkMsgReceiver.class);
        intent.putExtra("clear", true);
        activity.sendBroadcast(intent);
        // These three events carry only their codes; every other field is zero or null.
        MessageDispatcher.getInstance().dispatch(new MessageEvent(2007, 0, 0, null, null, null));
        MessageDispatcher.getInstance().dispatch(new MessageEvent(2035, 0, 0, null, null, null));
        MessageDispatcher.getInstance().dispatch(new MessageEvent(2036, 0, 0, null, null, null));
        RoomModeManager.getInstance().reset();
        UserSession.getInstance().refreshUserInfo();
        UserSession.getInstance().refreshStatus();
    }
}
