/*
 * Logs the user out off the main thread while a blocking dialog is shown on the settings screen.
 * onPreExecute creates the dialog and stores it in the activity's loadingDialog field.
 * doInBackground resets the room mode, clears the login state and user data, then sends message 3
 * to the activity's handler. onPostExecute dismisses the stored dialog if it is still showing.
 */
package com.galmeto.meshow.main.more;

import android.content.Context;
import android.os.AsyncTask;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.widget.LoadingDialog;

final class LogoutTask extends AsyncTask {
    private Context context;
    final SettingActivity activity;

    LogoutTask(SettingActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected final void onPreExecute() {
        this.activity.loadingDialog = new LoadingDialog(this.context);
        this.activity.loadingDialog.setMessage(this.activity.getString(R.string.more_setting_logout_ing));
        // Neither a touch outside nor the back key closes the dialog, so it stays up until
        // onPostExecute.
        this.activity.loadingDialog.setCanceledOnTouchOutside(false);
        this.activity.loadingDialog.setCancelable(false);
        this.activity.loadingDialog.show();
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        Logger.info(this.activity.logTag, "==============logout_111111");

        RoomModeManager.getInstance().reset();
        UserSession.getInstance().clearLoginState();
        UserSession.getInstance().clearUserData();

        // The message is sent only after both clears, so the handler runs after the session data
        // is gone.
        this.activity.messageHandler.obtainMessage(3).sendToTarget();
        return null;
    }

    @Override
    protected final void onPostExecute(Object o) {
        if (this.activity.loadingDialog != null && this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
    }
}
