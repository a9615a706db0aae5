/*
 * Dialog button handler that sets the session token to null, calls buildDefaultRoomRequest with
 * the login token, dispatches message 2036 and calls MeshowUtil.onLogoutComplete. Unlike
 * ExitDialogClickListener, it calls setSessionToken(null) instead of clearSession and finishes no
 * activity.
 */
package com.galmeto.meshow.util;

import android.content.DialogInterface;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;

final class LogoutClickListener implements android.content.DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        UserSession.getInstance().setSessionToken(null);
        HttpManager.getInstance().buildDefaultRoomRequest(UserSession.getInstance().getLoginToken());
                
        // notify listeners that the user logged out
        MessageDispatcher.getInstance().dispatch(
                new MessageEvent(2036, 
                        0, 
                        0, 
                        null, 
                        null, 
                        null));

        MeshowUtil.onLogoutComplete();
    }
}
