/*
 * Runs on the thread that built ForgotPassWordActivity. Message what = 2, posted right after
 * VerifyCodeActivity starts, unregisters the activity from MessageDispatcher and clears its token.
 * Case 2 falls into an empty default, so other messages do nothing.
 */
package com.galmeto.meshow.retrievepw;

import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.util.MessageDispatcher;

final class ForgotPassWordHandler extends Handler {
    final ForgotPassWordActivity activity;

    ForgotPassWordHandler(ForgotPassWordActivity forgotActivity) {
        this.activity = forgotActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
            case 2:
                if(this.activity.sessionToken != null) {
                    MessageDispatcher.getInstance().unregister(this.activity.sessionToken);
                    this.activity.sessionToken = null;
                }
            default:
        }
    }
}
