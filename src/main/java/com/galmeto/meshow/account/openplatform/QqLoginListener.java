/*
 * Receives the result of a QQ authorization dialog. On success it reads openid, access_token and
 * expires_in from the JSON reply and stores them in UserSession, then either, in share mode, loads
 * the user info and dispatches event 10096, or, in login mode, shows a progress dialog and calls
 * the login handler. The constructor used fixes the mode: the other handler field stays null, and
 * onComplete tells the modes apart by whether shareHandler is set.
 */
package com.galmeto.meshow.account.openplatform;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.room.openplatform.share.QqSharePlatform;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginListener implements IUiListener {
	
	private Context context;
	
	private static final String TAG = QqLoginListener.class.getSimpleName();
	
	private QqSharePlatform shareHandler;
	private QqLoginHandler loginHandler;
	private ProgressDialog progressDialog;
	
	/**
	 * Null arguments are rejected at once, so the callbacks always have a context and a handler.
	 */
	public QqLoginListener(Context context, QqLoginHandler loginHandler) {
		if (context == null || loginHandler == null) {
			throw new NullPointerException("init fail.");
		}
		this.context = context;
		this.loginHandler = loginHandler;
	}
	
	public QqLoginListener(Context context, QqSharePlatform shareHandler) {
		if (context == null || shareHandler == null) {
			throw new NullPointerException("init fail.");
		}
		this.context = context;
		this.shareHandler = shareHandler;
	}
	
	/**
	 * Dismisses and forgets the dialog only if it is showing; a hidden dialog is kept for reuse.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
	}
	
	@Override
	public void onCancel() {
		Logger.info(TAG, "oncancel");
		dismissProgress();
	}
	
	@Override
	public void onComplete(Object response) {
		JSONObject json = (JSONObject)response;
		Logger.info(QqLoginListener.TAG,"oncomplete==" + json);
		
		String openId = null;
		String accessToken = null;
	 	// Stays 0 when expires_in is missing or not a whole number.
	 	int expires = 0;
	 	// A JSONException stops reading at the failing key; values read before it are kept.
	 	try {
			if (json.has("openid")) {
				openId = json.getString("openid");
			}
			if (json.has("access_token")) {
				accessToken = json.getString("access_token");
			}
			if (json.has("expires_in")) {
				try {
					expires = Integer.valueOf(json.getString("expires_in"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	 	
	 	// An empty or missing openid ends here with a toast; the token and expiry are not stored.
	 	if (TextUtils.isEmpty(openId)) {
	 		MeshowUtil.showToastRes(context, R.string.kk_login_qq_openid_failed);
	 	} else {
	 		UserSession.getInstance().setQqAuth(openId, accessToken, expires);
	 		
	 		if (shareHandler != null) {
	 			shareHandler.loadUserInfo(context);
	 			MessageDispatcher.getInstance().dispatch(new MessageEvent(10096, 0, -1, null, null, null));
	 		} else {
	 			// The login dialog is created once per listener and reused on later completions.
	 			if (progressDialog == null) {
	 				progressDialog = new ProgressDialog(context);
	 				progressDialog.setMessage(context.getString(R.string.kk_logining));
	 			}
	 			progressDialog.show();
	 			loginHandler.login();
	 		}
	 	}
	 	
	}
	
	@Override
	public void onError(UiError e) {
		Logger.error(TAG, "onError==" + e.errorCode);
		Logger.error(TAG, "onError==" + e.errorDetail);
		Logger.error(TAG, "onError==" + e.errorMessage);
		// The SDK's own error message is preferred; an empty one falls back to a generic server
		// error text.
		if (TextUtils.isEmpty(e.errorMessage)) {
			MeshowUtil.showToastRes(context, R.string.kk_login_qq_server_error);
		} else {
			MeshowUtil.showToast(context, e.errorMessage);
		}
		dismissProgress();
	}

}
