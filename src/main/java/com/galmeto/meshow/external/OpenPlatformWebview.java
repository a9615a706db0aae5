/*
 * Activity that shows an open-platform web page in a WebView and links it to the app's login and
 * payment. onCreate configures the WebView, exposes JavaScriptInterface to the page as KKOpenAPI,
 * copies the session into userInfo and loads the URL from the intent. PageWebViewClient and
 * ProgressChromeClient switch between the loading, error and page views. onResult refreshes
 * userInfo and calls the page's notifyLogin() on successful messages. PayResultReceiver forwards
 * payment broadcasts whose app id matches the appId recorded by startPaymentPage. fillUserInfo and
 * getUserInfo share userInfo under lock.
 */
package com.galmeto.meshow.external;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.ErrorMessages;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class OpenPlatformWebview extends Activity implements ResultListener {
	/**
	 * Package-visible so the helper classes log under the same tag.
	 */
	static final String TAG = OpenPlatformWebview.class.getSimpleName();
	private String openPlatformUrl;
	private String platformName;
	private String token;
	/**
	 * These views are package-visible because the client, runnable and receiver classes in this
	 * package change them directly.
	 */
	WebView webView;
	ProgressBar horizontalProgressBar;
	ProgressBar centerProgressBar;
	TextView errorInfo;
	ProgressDialog loginProgressDialog;
	/**
	 * App id of the last payment started from the page; PayResultReceiver forwards only broadcasts
	 * carrying the same kk_appid.
	 */
	String appId;
	Object lock = new Object();
	/**
	 * Snapshot of session fields for the page, rebuilt by fillUserInfo and read by
	 * buildUserInfoJson.
	 */
	private HashMap userInfo = new HashMap();
	private DialogBuilder errorDialogBuilder;
	private Dialog errorDialog;
	private RoomPopper rootViewHelper;
	private BroadcastReceiver payResultReceiver;
	private TextView titleText;
	
	/**
	 * Methods the page's JavaScript can call on the KKOpenAPI object.
	 */
	class JavaScriptInterface {
		
		@JavascriptInterface
		public String getUserInfo() {
			String userinfo;
			if (UserSession.getInstance().isNotLoggedIn()) {
				userinfo = null;
			} else {
				synchronized (lock) {
					userinfo = buildUserInfoJson();
				}
			}
			return userinfo;
		}
		
		@JavascriptInterface
		public int isLogin() {
			int result = 0;
			if (!UserSession.getInstance().isNotLoggedIn()) {
				if (TextUtils.isEmpty(UserSession.getInstance().getOpenCode("20010"))) {
					HttpManager.getInstance().buildLogoutCheckRequest("20010");
				}
				else {
					result = 1;
				}
			}
			return result;
		}
		
		@JavascriptInterface
		public void startLoginPage() {
			if (UserSession.getInstance().isNotLoggedIn()) {
				Intent intent;
				try {
					intent = new Intent(OpenPlatformWebview.this, Class.forName("com.galmeto.meshow.account.UserLogin"));
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				startActivity(intent);
				return;
			}
			if (TextUtils.isEmpty(UserSession.getInstance().getOpenCode("20010"))) {
				// Bridge calls come on a background thread; the dialog is shown on the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (loginProgressDialog == null) {
							loginProgressDialog = new ProgressDialog(OpenPlatformWebview.this);
							loginProgressDialog.setMessage(getString(R.string.kk_logining));
							loginProgressDialog.setCancelable(false);
						}
						loginProgressDialog.show();
					}
				});
				HttpManager.getInstance().buildLogoutCheckRequest("20010");
				return;
			}
			Logger.info(TAG, "already logined.");
		}
		
		@JavascriptInterface
		public void startPaymentPage(String orderId, int amount, String clientId, String title) {
			MeshowUtil.showToast(OpenPlatformWebview.this, "orderId ="+orderId+",amount="+amount+"clientId="+clientId+",title="+title);
			if (!TextUtils.isEmpty(clientId)) {
				appId = clientId;
				Intent intent;
				try {
					intent = new Intent(OpenPlatformWebview.this, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
					intent.putExtra("kk_appid", clientId);
					intent.putExtra("kk_orderId", orderId);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				startActivity(intent);
			}
		}
		@JavascriptInterface
		public void share(String content, String url) {
			Logger.info(TAG, "content="+content+",url="+url);
			if (TextUtils.isEmpty(content) && TextUtils.isEmpty(url)) {
				Logger.info(TAG, "error share context and url is null");
				return;
			}
		}
			
	}
	
	private void dismissLoginDialog() {
		if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
			loginProgressDialog.dismiss();
		}
	}
	
	/**
	 * Posts LoginNotifyRunnable to the UI thread, where the WebView must be called.
	 */
	private void notifyWebLogin() {
		runOnUiThread(new LoginNotifyRunnable(this));
	}
	
	/**
	 * The code entry is the cached open code for "20010" and may be empty or null before a code
	 * request succeeds.
	 */
	private final void fillUserInfo() {
		synchronized (lock) {
			userInfo.clear();
			userInfo.put("uid", UserSession.getInstance().getUserId());
			userInfo.put("sex", UserSession.getInstance().getSex());
			userInfo.put("avatarUrl", UserSession.getInstance().getAvatarUrl());
			userInfo.put("nickName", UserSession.getInstance().getNickName());
			userInfo.put("code", UserSession.getInstance().getOpenCode("20010"));
		}
	}
	
	/**
	 * Builds the JSON by concatenation, so only nickName is escaped, through JSONObject.quote, and
	 * avatarUrl is left out when empty. For example uid 7, sex 1, nickName a, code c and no avatar
	 * give {"uid":7,"sex":1,"nickName":"a","code":"c"}.
	 */
	public final String buildUserInfoJson() {
		String userinfo = null;
		if (TextUtils.isEmpty((CharSequence) userInfo.get("avatarUrl"))) {
			userinfo = "{\"uid\":" + userInfo.get("uid") + ",\"sex\":" + userInfo.get("sex") + ",\"nickName\":" + JSONObject.quote((String) userInfo.get("nickName")) + ",\"code\":\"" + userInfo.get("code") + "\"}";
		}
		else {
			userinfo = "{\"uid\":" + userInfo.get("uid") + ",\"sex\":" + userInfo.get("sex") + ",\"avatarUrl\":\"" + userInfo.get("avatarUrl") 
			+ "\",\"nickName\":" + JSONObject.quote((String) userInfo.get("nickName")) + ",\"code\":\"" + userInfo.get("code") + "\"}";
		}
		Logger.info(TAG, "userinfo ="+userinfo);
		return userinfo;
	}
	
	@Override
	public final void onResult(final MessageEvent msg) {
		Logger.info(TAG, "onmsg type=" + msg.getType());
		switch (msg.getType()) {
		case 10001002:
		case 10001006:
		case 10001013:
			if (msg.getResultCode() == 0) {
				fillUserInfo();
				notifyWebLogin();
			}
			break;
		case 2040:
			dismissLoginDialog();
			if (msg.getResultCode() == 0) {
				fillUserInfo();
				notifyWebLogin();
				return;
			}
			
			int errorMsgRes = ErrorMessages.getErrorMessage(msg.getResultCode());
			// The builder is created on the first failure and then reused; a dialog still showing
			// is dismissed before a new one is created, so only one is visible.
			if (errorDialogBuilder == null) {
				errorDialogBuilder = new DialogBuilder(this);
				errorDialogBuilder.setTitle(R.string.app_name);
				errorDialogBuilder.setMessage(getString(errorMsgRes));
				errorDialogBuilder.setPositiveButton(R.string.kk_retry,
						new RetryLoginClickListener(this));
				errorDialogBuilder.setNegativeButton(R.string.kk_cancel,
						new NoOpClickListener(this));
			} else {
				if (errorDialog != null && errorDialog.isShowing()) {
					errorDialog.dismiss();
				}
			}

			errorDialog = errorDialogBuilder.create();
			errorDialog.show();
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 处理回退键事件
	 */
	@Override
	public void onBackPressed() {
		// Back walks the WebView history first and leaves only when there is none, using the close
		// button's exit animation.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
			overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.kk_room_webviewer);
		token = MessageDispatcher.getInstance().register(this);
		
		openPlatformUrl = getIntent().getStringExtra("com.galmeto.meshow.openplatform.openPlatformUrl");
		Logger.info(TAG, "url="+openPlatformUrl);
		// Without a URL a message dialog is shown and the title stays unset, but the rest of the
		// setup still runs.
		if (TextUtils.isEmpty(openPlatformUrl)) {
			MeshowUtil.showMessageDialogRes(this, R.string.send_request_failed);
		}
		else {
			platformName = getIntent().getStringExtra("com.galmeto.meshow.openplatform.openPlatformName");
		}
		titleText = (TextView) findViewById(R.id.kk_title_text);
		if (!TextUtils.isEmpty(platformName)) {
			titleText.setText(platformName);
		}
		ImageView closeView = (ImageView) findViewById(R.id.left_bt);
		closeView.setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		rootViewHelper = new RoomPopper(findViewById(R.id.root_view));
		horizontalProgressBar = (ProgressBar) findViewById(R.id.progress_bar_h);
		centerProgressBar = (ProgressBar) findViewById(R.id.progress_center);
		errorInfo = (TextView) findViewById(R.id.error_info);
		webView = (WebView) findViewById(R.id.webview);
		// Stays hidden until ProgressChromeClient reports progress of at least 74.
		webView.setVisibility(View.INVISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setClickable(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setWebViewClient(new PageWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.addJavascriptInterface(new JavaScriptInterface(), "KKOpenAPI");
		//装载用户信息
		fillUserInfo();
		if (!isFinishing()) {
			webView.loadUrl(openPlatformUrl);
		}
		
		payResultReceiver = new PayResultReceiver(this);
		// Listens for the pay result broadcast, which PayResultReceiver then filters by appId.
		IntentFilter intentFilter = new IntentFilter("game.external.code.pay.result");
		registerReceiver(payResultReceiver, intentFilter);
		MeshowUtil.setAppContext(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver registered in onCreate is unregistered here along with the dispatcher
		// token, so neither outlives the activity.
		webView.clearCache(true);
		webView.destroy();
		if (token != null) {
			MessageDispatcher.getInstance().unregister(token);
			token = null;
		}
		if (userInfo != null) {
			userInfo.clear();
			userInfo = null;
		}
		dismissLoginDialog();
		loginProgressDialog = null;
		errorDialogBuilder = null;
		lock = null;
		if (payResultReceiver != null) {
			unregisterReceiver(payResultReceiver);
			payResultReceiver = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
