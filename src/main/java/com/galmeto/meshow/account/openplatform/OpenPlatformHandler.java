package com.galmeto.meshow.account.openplatform;

import android.content.Context;

import java.io.Serializable;

/**
 * One third-party platform's sign-in: log in with the platform identity, fetch its profile,
 * register it here. It travels between the login screens as the "loginer" extra.
 */
public interface OpenPlatformHandler extends Serializable {

    void login();

    void register(Context context);

    void fetchUserInfo(Context context);

    void release();

    int getPlatformType();

    String getRedirectUrl();

    String getLoginUrl();

    void onLoginRedirect();
}
