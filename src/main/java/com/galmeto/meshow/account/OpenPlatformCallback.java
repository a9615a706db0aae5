package com.galmeto.meshow.account;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.account.openplatform.OpenPlatformHandler;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ThirdPartyLoginInfo;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;

/**
 * Weibo sign-in: logs in with the Weibo uid that WeiboAuthListener stored; an unregistered uid is
 * registered with the Weibo profile (users/show), reported as event 301.
 */
public class OpenPlatformCallback implements OpenPlatformHandler {

    static final String TAG = OpenPlatformCallback.class.getSimpleName();

    ThirdPartyLoginInfo userInfo;

    public OpenPlatformCallback() {
        userInfo = new ThirdPartyLoginInfo();
    }

    /**
     * The Weibo authorization is done; the login request follows, so the login screen shows its
     * progress (event 10090).
     */
    public final void onAuthSuccess(Context context) {
        MessageDispatcher.getInstance().dispatch(new MessageEvent(10090, 0, 0, null, null, null));
    }

    @Override
    public final void login() {
        HttpManager.getInstance().buildTokenRequest(getPlatformType(), UserSession.getInstance().getWeiboUuid());
    }

    @Override
    public final void register(Context context) {
        if (TextUtils.isEmpty(userInfo.getNickname())) {
            fetchUserInfo(context);
        } else {
            Logger.info(TAG, "==>registe");
            HttpManager.getInstance().buildProfileRequest(userInfo);
        }
    }

    @Override
    public final void fetchUserInfo(Context context) {
        WeiboParameters params = new WeiboParameters();
        params.add("access_token", UserSession.getInstance().getWeiboToken());
        params.add("uid", UserSession.getInstance().getWeiboUuid());
        AsyncWeiboRunner.request("https://api.weibo.com/2/users/show.json", params, "GET",
                new WeiboUserInfoListener(this));
    }

    /**
     * The users/show reply failed or could not be read: event 301 with rc -1.
     */
    final void notifyUserInfoFailed() {
        Logger.error(TAG, "weibo getuserinfo error");
        MessageDispatcher.getInstance().dispatch(new MessageEvent(301, -1, 0, null, null, null));
    }

    @Override
    public final void release() {
        userInfo = null;
    }

    @Override
    public final int getPlatformType() {
        return 2;
    }

    @Override
    public final String getRedirectUrl() {
        return null;
    }

    @Override
    public final String getLoginUrl() {
        return null;
    }

    @Override
    public final void onLoginRedirect() {
    }
}
