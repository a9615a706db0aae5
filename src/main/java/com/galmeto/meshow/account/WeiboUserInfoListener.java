/*
 * Turns the Weibo profile reply into the callback's registration data, then reports success
 * through MessageDispatcher or failure through the callback.
 */
package com.galmeto.meshow.account;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of Weibo's users/show: screen_name, gender ("m" or "f") and avatar_large fill the
 * registration data, then event 301 reports the result.
 */
final class WeiboUserInfoListener implements RequestListener {

    final OpenPlatformCallback callback;

    WeiboUserInfoListener(OpenPlatformCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(String response) {
        // With no registration object to fill, the reply is dropped and neither success nor
        // failure is reported.
        if (callback.userInfo == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            callback.userInfo.setUuid(UserSession.getInstance().getWeiboUuid());
            callback.userInfo.setOpenPlatform(callback.getPlatformType());
            // getString throws when screen_name is missing, which takes the failure path; the
            // other keys are optional.
            callback.userInfo.setNickname(json.getString("screen_name"));
            // Any gender other than "m", including a missing one, is stored as 0.
            callback.userInfo.setGender("m".equals(json.optString("gender")) ? 1 : 0);
            callback.userInfo.setPhoto(json.optString("avatar_large", null));
            // Event 301 is sent only after every field is set.
            MessageDispatcher.getInstance().dispatch(new MessageEvent(301, 0, 0, null, null, null));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.notifyUserInfoFailed();
        }
    }

    @Override
    public final void onError(WeiboException exception) {
        callback.notifyUserInfoFailed();
    }
}
