/*
 * Holds the WeChat user details in one UserDetail and turns them into HttpManager requests.
 * startLogin and login send a token request keyed by the open id. register sends the profile
 * request when a nickname is known; otherwise it only fetches the profile with the stored access
 * token. The details must already carry the open id and access token, set through setUserDetail or
 * the returned object, before any of these calls.
 */
package com.galmeto.meshow.account;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.account.openplatform.OpenPlatformHandler;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ThirdPartyLoginInfo;
import com.galmeto.meshow.model.UserDetail;
import com.galmeto.meshow.util.Logger;

/**
 * WeChat sign-in: the open id and access token WeChat gave (event 2108) log in; an unregistered
 * open id is registered with the WeChat profile (event 2109).
 */
public class OpenPlatformRegister implements OpenPlatformHandler {

    static final String TAG = OpenPlatformRegister.class.getSimpleName();

    private UserDetail userDetail;

    public OpenPlatformRegister() {
        userDetail = new UserDetail();
    }

    /**
     * getUserInfo and getUserDetail return the same live object, so a change made through either
     * is seen by both.
     */
    public final UserDetail getUserInfo() {
        return userDetail;
    }

    public final UserDetail getUserDetail() {
        return userDetail;
    }

    public final void setUserDetail(UserDetail userDetail) {
        this.userDetail = userDetail;
    }

    public final void startLogin() {
        HttpManager.getInstance().buildTokenRequest(getPlatformType(), userDetail.getOpenId());
    }

    @Override
    public final void login() {
        startLogin();
    }

    @Override
    public final void register(Context context) {
        // An empty or null nickname means no profile has arrived yet. Only the fetch is sent, and
        // nothing is registered on this call.
        if (TextUtils.isEmpty(userDetail.getNickname())) {
            fetchUserInfo(context);
        } else {
            Logger.info(TAG, "==>registe");
            ThirdPartyLoginInfo info = new ThirdPartyLoginInfo();
            // The open id serves as both the uuid and the open id of the registration.
            info.setUuid(userDetail.getOpenId());
            info.setOpenId(userDetail.getOpenId());
            info.setOpenPlatform(getPlatformType());
            info.setNickname(userDetail.getNickname());
            // Sex 1 maps to gender 1; every other value becomes 0.
            info.setGender(userDetail.getSex() == 1 ? 1 : 0);
            info.setPhoto(userDetail.getHeadImageUrl());
            HttpManager.getInstance().buildProfileRequest(info);
        }
    }

    @Override
    public final void fetchUserInfo(Context context) {
        HttpManager.getInstance().buildContactRequest(userDetail.getAccessToken(), userDetail.getOpenId());
    }

    /**
     * Nothing is freed, so the details stay set after release.
     */
    @Override
    public final void release() {
    }

    @Override
    public final int getPlatformType() {
        return 20;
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
