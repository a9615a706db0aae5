/*
 * Maps messages from MainActivity onto UserSession and the app-wide MessageDispatcher. 10 sets the
 * mode to 0 and the status to 0 and false, and 11 sets the mode from arg1. 2008, 2037, 10091 and
 * 10099 are dispatched again as MessageEvents with the same code and empty fields. Any other code
 * is ignored.
 */
package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

final class MainMessageHandler extends Handler {
    final MainActivity activity;
    
    MainMessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 10:
            UserSession.getInstance().setMode(0);
            UserSession.getInstance().setStatus(0, false);
            break;
        case 11:
            // arg1 is passed on unchecked, so any int becomes the mode.
            int mode = msg.arg1;
            UserSession.getInstance().setMode(mode);
            break;
        case 2008:
            MessageDispatcher.getInstance().dispatch(
                    new MessageEvent(2008, 0, 0, null, null, null));
            break;
        case 2037:
            MessageDispatcher.getInstance().dispatch(
                    new MessageEvent(2037, 0, 0, null, null, null));
            break;
        case 10091:
            MessageDispatcher.getInstance().dispatch(
                    new MessageEvent(10091, 0, 0, null, null, null));
            break;
        case 10099:
            MessageDispatcher.getInstance().dispatch(
                    new MessageEvent(10099, 0, 0, null, null, null));
            break;
        default:
        }
    }
}
