/*
 * Dialog button handler that finishes the given activity if asked, clears the session, dispatches
 * message 2036 with zero numbers and null payloads, and then calls MeshowUtil.onLogoutComplete.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.galmeto.meshow.UserSession;

final class ExitDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final boolean finishActivity;
    final Activity activity;
    ExitDialogClickListener(boolean isActivity, Activity activ) {
        finishActivity = isActivity;
        activity = activ;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The activity is finished before the session is cleared; the remaining steps run in
        // either case.
        if (finishActivity) {
            activity.finish();
        }
        
        UserSession.getInstance().clearSession();
        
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
