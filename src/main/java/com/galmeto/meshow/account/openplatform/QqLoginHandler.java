/*
 * OpenPlatformHandler for QQ. Login and profile fetching go through the QQ SDK and HttpManager
 * rather than a web page, so both URL methods return null and onLoginRedirect does nothing.
 * fetchUserInfo queries the profile with the shared QQAuth token and leaves the reply to
 * QqUserInfoListener; register submits the held userInfo, going back to fetchUserInfo while it has
 * no nickname.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ThirdPartyLoginInfo;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.Logger;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;

public class QqLoginHandler implements OpenPlatformHandler {

	final String TAG = QqLoginHandler.class.getSimpleName();

	/**
	 * Keys for the nickname, gender and avatar fields of the QQ profile JSON.
	 */
	final String nicknameKey = "nickname";// 昵称json对应key值
	final String genderKey = "gender";// 性别json对应key值
	final String avatarUrlKey = "figureurl_2";// 头像json对应key值

	/**
	 * Profile to register; release() sets it to null, so register must not run after release.
	 */
	ThirdPartyLoginInfo userInfo;

	public QqLoginHandler() {
		userInfo = new ThirdPartyLoginInfo();
	}

	/**
	 * 获取QQ用户信息失败时通知注册页
	 */
	void notifyUserInfoFailed(Context context) {
		Logger.error(TAG, "qq getuserinfo error");
		// Without a context the event carries an empty message; rc -1 is the value
		// OpenPlatformRegiste checks for a failed fetch.
		String message = context != null ? context.getString(R.string.kk_init_failed) : "";
		MessageDispatcher.getInstance().dispatch(new MessageEvent(301, -1, 0, message, null, null));
	}

	@Override
	public final void login() {
		// Uses the QQ open id already stored in UserSession, so QqLoginListener must have saved it
		// before this runs.
		HttpManager.getInstance().buildTokenRequest(1, UserSession.getInstance().getQqOpenId());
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
		Logger.info(TAG, "start get userinfo");
		// One QQAuth instance is created on first use and kept on MeshowUtil for later calls.
		if (MeshowUtil.qqAuth == null) {
			MeshowUtil.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", context);
		}
		UserInfo qqUserInfo = new UserInfo(context, MeshowUtil.qqAuth.getQQToken());
		qqUserInfo.getUserInfo(new QqUserInfoListener(this, context));
	}

	@Override
	public final void release() {
		userInfo = null;
	}

	@Override
	public final int getPlatformType() {
		return 1;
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
		// do nothing
	}
}
