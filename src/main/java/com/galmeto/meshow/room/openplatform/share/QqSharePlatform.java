/*
 * Loads the QQ user's profile for sharing. With no cached open ID, it lazily creates the shared
 * QQAuth instance in MeshowUtil and requests user info asynchronously; QqUserInfoListener receives
 * the response and fills nickname. With a cached ID, it skips the request, dispatches event 10088
 * and builds the info request from the stored nickname.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;

public class QqSharePlatform implements SharePlatform {
	private int mode = 1;
	final static String TAG = QqSharePlatform.class.getName();
	private String cachedOpenId = null;
	private String cachedAvatar = null;
	String nickname;
	
	public final void loadUserInfo(Context context) {
		if (TextUtils.isEmpty(cachedOpenId)) {
			Logger.info(TAG, "start get userinfo");
			if (MeshowUtil.qqAuth == null) {
				MeshowUtil.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", context);
			}
			UserInfo info = new UserInfo(context, MeshowUtil.qqAuth.getQQToken());
			info.getUserInfo(new QqUserInfoListener(this));
		} else {
			MessageDispatcher.getInstance().dispatch(new MessageEvent(10088, 0, 0, null, null, null));
			HttpManager.getInstance().buildInfoRequest(nickname);
		}
	}
}
