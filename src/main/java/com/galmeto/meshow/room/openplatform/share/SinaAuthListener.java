/*
 * Receives the outcome of a Weibo sign-in and turns it into session state and events. On
 * completion the uid, token and lifetime are stored in the user session, and result code 0 or -1
 * is broadcast as event 10097 together with the uid. Only a stored token leads to the info update
 * request. Errors and exceptions broadcast 10097 with -1 in both number slots, while a cancel only
 * logs and sends no event.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.app.Activity;
import android.os.Bundle;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

/**
 * Weibo sign-in from the share or bind screen: the token is kept, the screen is told (event 10097)
 * and the account is bound to the user (the answer is event 10001015).
 */
public final class SinaAuthListener implements com.weibo.sdk.android.WeiboAuthListener {
	final Activity activity;
	final SinaShareParams params;

	public SinaAuthListener(Activity activity, SinaShareParams params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	public final void onComplete(Bundle values) {
		String uid = values.getString("uid");
		int result = 0;
		try {
			// Integer.valueOf throws when expires_in is missing or not a number, so such a bundle
			// ends as result -1 and no update request is sent.
			UserSession.getInstance().setWeiboAuth(uid, values.getString("access_token"),
					Integer.valueOf(values.getString("expires_in")));
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		Logger.info(activity.getClass().getSimpleName(), "sina auth " + result + " for room " + params.roomId + " " + params.userName);
		MessageDispatcher.getInstance().dispatch(new MessageEvent(10097, result, 0, uid, null, null));
		if (result == 0) {
			HttpManager.getInstance().buildInfoUpdateRequest(uid);
		}
	}

	@Override
	public final void onError(WeiboDialogError error) {
		Logger.error(activity.getClass().getSimpleName(), "sina auth error " + error.getMessage());
		MessageDispatcher.getInstance().dispatch(new MessageEvent(10097, -1, -1, null, null, null));
	}

	@Override
	public final void onCancel() {
		Logger.info(activity.getClass().getSimpleName(), "sina auth cancel");
	}

	@Override
	public final void onWeiboException(WeiboException exception) {
		Logger.error(activity.getClass().getSimpleName(), "sina auth exception " + exception.getMessage());
		MessageDispatcher.getInstance().dispatch(new MessageEvent(10097, -1, -1, null, null, null));
	}
}
