/*
 * Answers one handler's QQ profile request. The three callback outcomes either fill the handler's
 * userInfo and dispatch success, or hand off to notifyUserInfoFailed with the stored context.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.Context;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Fills the QQ handler's registration data from the QQ profile, then reports event 301: rc 0 when
 * the profile came, the handler's failure event otherwise.
 */
final class QqUserInfoListener implements IUiListener {

    final QqLoginHandler handler;
    final Context context;

    QqUserInfoListener(QqLoginHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final void onComplete(Object response) {
        JSONObject json = (JSONObject) response;
        Logger.info(handler.TAG, "userinfo==" + json);
        // A missing ret reads as -1, so success needs an explicit ret 0 and a userInfo to fill.
        if (handler.userInfo == null || json.optInt("ret", -1) != 0) {
            handler.notifyUserInfoFailed(context);
            return;
        }
        handler.userInfo.setUuid(UserSession.getInstance().getQqOpenId());
        handler.userInfo.setOpenPlatform(handler.getPlatformType());
        // The profile keys come from the handler's nicknameKey, genderKey and avatarUrlKey fields.
        handler.userInfo.setNickname(json.optString(handler.nicknameKey));
        // Only an exact match of the gender value gives 1; any other or missing value gives 0.
        handler.userInfo.setGender("男".equals(json.optString(handler.genderKey)) ? 1 : 0);
        // A missing avatar leaves the photo null rather than an empty string.
        handler.userInfo.setPhoto(json.optString(handler.avatarUrlKey, null));
        MessageDispatcher.getInstance().dispatch(new MessageEvent(301, 0, 0, null, null, null));
    }

    @Override
    public final void onError(UiError e) {
        handler.notifyUserInfoFailed(context);
    }

    /**
     * A cancelled request counts as a failure, like an error.
     */
    @Override
    public final void onCancel() {
        handler.notifyUserInfoFailed(context);
    }
}
