/*
 * Entry screen that prepares the session and then forwards to the next screen. onCreate records
 * the status bar height and registers for dispatched events. It may broadcast a shortcut request
 * once and reads the push payload and network-tip flag from its intent. With a network it also
 * starts login requests, a config download and a delayed handler message 3. Results come back
 * through onResult, chosen by event tag. goMainPage and startMainActivity pass the payload and
 * flag on to WelcomeActivity on first launch or to MainActivity otherwise, then finish this
 * activity.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.ConfigDownloader;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.account.AccountManager;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.DeviceInfo;
import com.galmeto.meshow.model.PushMessage;
import com.galmeto.meshow.room.mode.RoomModeManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class Loading extends Activity implements ResultListener {
	static final String TAG = Loading.class.getSimpleName();
	
	/**是否启动过Loading*/
	public static boolean launched = false;
	
	/**是否启动过已经显示网络错误提示*/
	boolean showNetworkTip;
	
	/**
	 * Receives message 3 posted from onCreate; onDestroy removes messages 1 and 3 and then drops
	 * this reference.
	 */
	Handler handler = new LoadingHandler(this);
	
	/**消息监听注册的key*/
	private String listenerKey;
	
	private final int startMessageId = 1;
	private final int endMessageId = 2;
	
	private ImageView loadingImage;
	private ImageView backImage;
	
	private Bitmap bitmap;
	
	/** 系统初始化是否完毕*/
	private boolean initialized = false;

	/**
	 * Push payload from the mesObject extra; when it is null, the next screen gets no mesObject
	 * extra.
	 */
	PushMessage meshowObject;
	
	/** 启动主界面 */
	static void startMainActivity(Loading loading) {
		Logger.info(TAG, "startMainActivity");
		// A guest session is reset before MainActivity starts; the WelcomeActivity path skips this
		// because WelcomeActivity resets guests in its own onCreate.
		if (UserSession.getInstance().isGuest()) {
			UserSession.getInstance().resetGuestLogin();
		}
		Intent intent = new Intent(loading, MainActivity.class);
		if (loading.meshowObject != null) {
			intent.putExtra("mesObject", loading.meshowObject);
		}
		intent.putExtra("networkTip", loading.showNetworkTip);
		loading.startActivity(intent);
		loading.finish();
	}
	
	/** 首次启动进入引导页, 否则进入主界面 */
	static void goMainPage(Loading loading) {
		// Only a first launch shows the guide; every later launch goes straight to
		// startMainActivity.
		if (!UserSession.getInstance().isFirstLaunch()) {
			startMainActivity(loading);
			return;
		}
		Logger.info(TAG, "startWelcomeActivity");
		Intent intent = new Intent(loading, WelcomeActivity.class);
		if (loading.meshowObject != null) {
			intent.putExtra("mesObject", loading.meshowObject);
		}
		intent.putExtra("networkTip", loading.showNetworkTip);
		loading.startActivity(intent);
		loading.finish();
	}

	@Override
	public final void onResult(MessageEvent event) {
		// Only events dispatched after onCreate registers this listener arrive here; tags not
		// listed fall through and are ignored.
		switch (event.getTag()) {
		case 10001013:
			// On first launch this tag does nothing. Otherwise result code 0 builds the unread
			// request only for a logged-in non-guest, loads room modes and logs in through
			// AccountManager with the stored token.
			if (!UserSession.getInstance().isFirstLaunch()) {
				Logger.info(TAG, "LOGIN_SUCCESS_BACK");
				if (event.getResultCode() == 0) {
					if (UserSession.getInstance().isLoggedIn() && !UserSession.getInstance().isGuest()) {
						HttpManager.getInstance().buildUnreadRequest();
					}
					
					RoomModeManager.getInstance().init(getApplicationContext());
					RoomModeManager.getInstance().loadModes();

					AccountManager.getInstance(this).login(null, UserSession.getInstance().getLoginToken(), 0, 4);
				}
			}
			break;
		case 10007006:
			Logger.info(TAG, "GuestLogin rc=" + event.getResultCode());
			break; 
		case 40000016:
			if (event.getResultCode() == 0) {
				// Long.parseLong throws NumberFormatException if the string data is null or not a
				// number; a parsed id of 0 or less is only logged.
				long userId = Long.parseLong(event
						.getStringData());
				if (userId > 0) {
					Logger.info(TAG, "get userId =" + userId);
					// Device info is built only while the session marks it unsent; the avatar
					// request is built for every positive id.
					if (!UserSession.getInstance().isDeviceInfoSent()) {
						Logger.info(TAG, "sendDeviceInfo " + "HTTP_GET_MOBILE_GUEST_USER");
						HttpManager
						.getInstance()
						.buildDeviceRequest(
								new DeviceInfo(this));
					}
					Logger.info(TAG, "GuestLogin (AainActivity)");
					HttpManager.getInstance()
							.buildAvatarRequest();
				} else {
					Logger.error(TAG, "get userId error=" + userId);
				}

			} else {
				Logger.error(TAG, "error tag=40000016,return =" + event.getResultCode());
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Measured once per process: a nonzero static value in AppPaths is kept.
		if (AppPaths.statusBarHeight == 0) {
			AppPaths.statusBarHeight = MeshowUtil.getStatusBarHeight(this);
			Logger.verbose(TAG, "statusBarHeight = " + AppPaths.statusBarHeight);
		}
		// Static flag read by TransActivity to pick MainActivity over this activity; onDestroy
		// clears it.
		launched = true;
		listenerKey = MessageDispatcher.getInstance().register(this);
		Logger.verbose(TAG, ">>>>>>>>>>>>>>Loading<<<<<<<<<<<<<<<<");
		setContentView(R.layout.kk_loading);
		loadingImage = (ImageView) findViewById(R.id.loadingImage);
		backImage = (ImageView) findViewById(R.id.backImage);
		UserSession session = UserSession.getInstance();
		// setShortcutCreated afterwards keeps the request from being broadcast on later starts.
		if (UserSession.isShortcutEnabled() && !session.isShortcutCreated()) {
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");

			shortcut
					.putExtra(
							Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
							Intent.ShortcutIconResource.fromContext(this,
									R.drawable.app_icon));

			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
					getString(R.string.app_name));

			shortcut.putExtra("duplicate", false);

			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutIntent.setClass(this, Loading.class);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			sendBroadcast(shortcut);
			UserSession.getInstance().setShortcutCreated();
		}

		// 是否启动过已经显示网络错误提示 
		showNetworkTip = getIntent().getBooleanExtra("networkTip", false);
		
		Serializable ser = getIntent().getSerializableExtra("mesObject");
		if (ser != null) {
			meshowObject = (PushMessage) ser;
		}
		
		MeshowUtil.setAppContext(this);

		// 初始化UserSession
		if (!UserSession.isInitialized()) {
			// Must run before the market check and the network branch below, which both read
			// UserSession.
			UserSession.init(this);
		}
		
		//判断是否为市场包免充值
		if (UserSession.getInstance().getAppConfig().getBindingMarketSwitch()) {
			isInMarketList(this, R.array.load_page_binding_360_market);
			isInMarketList(this, R.array.load_page_binding_android_market);
		}
		
		// Network type 0 takes the no-network path: only the dialog is shown, with no login,
		// config download or delayed message.
		if (MeshowUtil.getNetworkType(this) == 0) {
			MeshowUtil.showConfirmDialogRes(this, R.string.app_name, R.string.kk_error_no_network);
		} else {// 有网络的情况下
			// Login runs only after the first launch and once the launch count reaches 3; e.g. a
			// count of 2 logs and skips straight to the config download.
			if (!UserSession.getInstance().isFirstLaunch() && UserSession.getInstance().getLaunchCount() >= 3) {
				UserSession.getInstance().setAutoLogin(true);
				
				// A guest with a guest id above 0 builds the avatar request; one with 0 or less
				// builds the check request instead.
				if (UserSession.getInstance().isGuest() && UserSession.getInstance().getGuestUserId() > 0) {
					Logger.info(TAG, "GuestLogin (Loading)");
					HttpManager.getInstance().buildAvatarRequest();
				}
				if (UserSession.getInstance().isGuest() && UserSession.getInstance().getGuestUserId() <= 0) {
					HttpManager.getInstance()
							.buildCheckRequest();
				}
				
				if (!UserSession.getInstance().isGuest()) {
					// A stored platform type other than -1 selects the token login; -1 falls back
					// to safe login with the saved login token.
					if (UserSession.getInstance().getOpenPlatformType() != -1) {
						// 第三方登录
						HttpManager.getInstance().buildTokenRequest(UserSession.getInstance().getOpenPlatformType(),
								UserSession.getInstance().getOpenPlatformToken());

						Logger.info(TAG, "openPlatformLogin");
					} else {
						// 安全登陆
						UserSession.getInstance().prepareSafeLogin();
						HttpManager.getInstance().buildDefaultRoomRequest(
								UserSession.getInstance().getLoginToken());

						Logger.info(TAG, "SAFE_LOGIN");
					}
				}
			} else {
				Logger.info(TAG, "Login is no need for firstLunch ");
			}

			new ConfigDownloader(getApplicationContext(), null).start();

			// Message 3 reaches LoadingHandler after 1400 ms unless onDestroy removes it first.
			handler.sendEmptyMessageDelayed(3,1400);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		launched = false;
		UpdateManager.getInstance().onCheckComplete();
		handler.removeMessages(startMessageId);
		handler.removeMessages(3);
		handler = null;

		MessageDispatcher.getInstance().unregister(listenerKey);
		listenerKey = null;

		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
	
	/**判断是否为市场包免充值*/
	private static boolean isInMarketList(Context context, int stringArrayId) {
		// Returns true on the first array entry equal to the session channel; no match or a null
		// context gives false.
		if (context != null) {
			String marketName = UserSession.getInstance().getChannel();
			String[] markets = context.getResources().getStringArray(stringArrayId);
			for (int i=0; i<markets.length; i++) {
				if (marketName.equals(markets[i])) {
					return true;
				}
			}
			return false;
		} else {
			return false;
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
