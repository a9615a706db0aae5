/*
 * Receives the result of a Weibo authorization. onComplete reads access_token, expires_in and uid
 * from the returned Bundle, stores them in UserSession, then tells the callback to log in and
 * reports success with the stored context. Errors and SDK exceptions show a Weibo server error
 * toast; a cancel is only logged.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.Context;
import android.os.Bundle;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.account.OpenPlatformCallback;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.Logger;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

public class WeiboAuthListener implements com.weibo.sdk.android.WeiboAuthListener {

    private Context context;
    private static final String TAG = WeiboAuthListener.class.getSimpleName();

    private OpenPlatformCallback callback;

    /**
     * Both arguments are required; a null fails at construction instead of inside a later
     * callback.
     */
    public WeiboAuthListener(Context context, OpenPlatformCallback callback) {
        if (context == null || callback == null) {
            throw new NullPointerException("init fail.");
        }
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Bundle values) {
        String access_token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        String uid = values.getString("uid");
        // If expires_in is missing or not a whole number, valueOf throws and the auth is not
        // stored, but login and onAuthSuccess still run.
        try {
            UserSession.getInstance().setWeiboAuth(uid, access_token, Integer.valueOf(expires_in));
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.login();
        callback.onAuthSuccess(context);
    }

    @Override
    public final void onError(WeiboDialogError error) {
        Logger.error(TAG, "WeiboDialogError=" + error.getMessage());
        MeshowUtil.showToast(context, context.getString(R.string.kk_error_weibo_server));
    }

    @Override
    public final void onCancel() {
        Logger.info(TAG, "Auth cancel");
    }

    @Override
    public final void onWeiboException(WeiboException error) {
        Logger.error(TAG, "WeiboDialogError=" + error.getMessage());
        MeshowUtil.showToast(context, context.getString(R.string.kk_error_weibo_server));
    }

}
