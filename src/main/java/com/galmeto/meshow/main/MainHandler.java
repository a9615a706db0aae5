package com.galmeto.meshow.main;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MeshowUtil;

import java.util.HashMap;

/**
 * Message 1 sends the request in obj with arg1, but only while no password popup is open. Message
 * 2 shows that popup, and 3 shows the guide overlays.
 */
final class MainHandler extends Handler {
    final MainActivity activity;
    
    MainHandler(MainActivity activity) {
        this.activity = activity;
        
    }
    
    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            if (activity.passWordPopup == null) {
                HashMap data = (HashMap)msg.obj;
                MeshowUtil.sendRequest(msg.arg1, data);
            }
            break;
        case 2: 
            activity.showPassWordPopup();
            break;
        case 3:
            activity.showHistoryGuide();
        default:
            break;
        }
    }
}
