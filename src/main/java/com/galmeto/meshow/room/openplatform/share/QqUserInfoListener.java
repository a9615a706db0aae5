/*
 * Receives the asynchronous QQ user-info response for a QqSharePlatform. On success it stores the
 * nickname on the platform, dispatches event 10088 and builds the info request. A response without
 * a nickname, a JSON read failure or an SDK error each dispatches event 10001014 with results -1
 * and the platform's current nickname. Cancellation does nothing.
 */
package com.galmeto.meshow.room.openplatform.share;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

final class QqUserInfoListener implements IUiListener {
	final QqSharePlatform platform;

	QqUserInfoListener(QqSharePlatform platform) {
		this.platform = platform;
	}

	@Override
	public final void onCancel() {

	}

	@Override
	public final void onComplete(Object obj) {
		// The SDK result is cast to JSONObject. The has check guards getString, which throws
		// JSONException for a missing key.
		JSONObject userInfoObj = (JSONObject) obj;
		Logger.info(QqSharePlatform.TAG, "oncomplete =" + obj);
		try {
			if (userInfoObj.has("nickname")) {
				platform.nickname = userInfoObj.getString("nickname");
				MessageDispatcher.getInstance().dispatch(new MessageEvent(10088, 0, 0, null, null, null));
				HttpManager.getInstance().buildInfoRequest(platform.nickname);
			} else {
				MessageDispatcher.getInstance().dispatch(new MessageEvent(10001014, -1, -1, platform.nickname, null, null));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error(QqSharePlatform.TAG, "error=" + "get qq userinfo error");
			MessageDispatcher.getInstance().dispatch(new MessageEvent(10001014, -1, -1, platform.nickname, null, null));
		}

	}

	@Override
	public final void onError(UiError e) {
		Logger.error(QqSharePlatform.TAG, "error=" + e.toString());
		MessageDispatcher.getInstance().dispatch(new MessageEvent(10001014, -1, -1, platform.nickname, null, null));

	}

}
