/*
 * Hosts an in-app web page in a WebView and connects it to native screens and services. onCreate
 * first tries to turn the incoming URL into a native screen (a chat room or a match page) through
 * openUrl. If that fails, it configures the WebView, registers two JavaScript bridge objects and
 * loads the rewritten URL. Pages call back through the bridges, which post UI work to the main
 * thread. MessageDispatcher events arriving in onResult push game messages into the page, close
 * the loading dialog or queue server requests on roomCache. fillUserInfo must run before
 * getUserInfoJson, because the JSON is built from the userInfoMap it fills.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.FeatureFlags;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.http.StatsBuffer;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.poplayout.RoomPopper;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionWebview extends Activity implements ResultListener {
	final static String TAG = ActionWebview.class.getSimpleName();
	WebView webView;
	/**
	 * Prefix lengths let parseRoomId and parseMatchId cut the numeric ID off directly after a
	 * known URL prefix.
	 */
	private final static int ROOM_URL_OFFSET = "http://www.live1.example/m/?roomid=".length();
	private final static int HOST_URL_OFFSET = "http://www.live1.example/".length();
	private final static int MATCH_URL_OFFSET_1 = "http://www.live1.example/m/?matchid=".length();
	private final static int MATCH_URL_OFFSET_8 = "http://www.live8.example/m/?matchid=".length();
	/**
	 * 1024 * 1024 * 8 = 8 MiB, passed to setAppCacheMaxSize in onCreate.
	 */
	public static final Long CACHE_MAX_SIZE = 1024 * 1024 * 8L;
	TextView titleText;
	ProgressBar progressBarH, progressBarCenter;
	TextView errorInfo;
	String title;
	String url;
	RoomPopper shareLayout;
	/**
	 * Set after a page starts a native activity; onResume then refreshes user info, reloads or
	 * notifies the page, and clears the flag.
	 */
	boolean needReload;
	/**
	 * Raw map of string values, rebuilt by fillUserInfo and serialized by getUserInfoJson; which
	 * keys it holds depends on which session fields are present.
	 */
	HashMap userInfoMap = new HashMap();
	LoadingDialog loadingDialog;

	StatsBuffer roomCache = new StatsBuffer();
	/**
	 * While false, the Back key is first offered to the page's script; onBackPressed navigates or
	 * finishes only when it is true or the WebView is null.
	 */
	boolean exitRequested = false;
	Object lock = new Object();

	private String listenerKey;
	String homeUrl;
	/**
	 * onBackPressed removes entry 0 for each native goBack and checks the size before going back.
	 */
	List urlHistory = new ArrayList();;

	/**
	 * Callable from bridge threads, because the result is shown by a ShowResultTask run on the UI
	 * thread.
	 */
	final void notifyResult(int result, String errorString) {
		this.runOnUiThread(new ShowResultTask(this, result, errorString));
	}

	/**
	 * Calls the page's js function with the given parameter, or with the code
	 * when the parameter is empty.
	 */
	void loadErrorJs(String function, String param, int code) {
		// With function f, an empty param and code 3, this builds javascript:f(3). A non-empty
		// param is inserted verbatim, so it must already be a JS expression. With no function
		// name, nothing is loaded.
		String loadJsUrl = null;
		if (!TextUtils.isEmpty(function)) {
			if (!TextUtils.isEmpty(param)) {
				loadJsUrl = "javascript:" + function + "(" + param + ")";
			} else {
				loadJsUrl = "javascript:" + function + "(" + code + ")";
			}
		}
		Logger.info(TAG, "loadErrorJsUrl =" + loadJsUrl);
		if (!TextUtils.isEmpty(loadJsUrl)) {
			webView.loadUrl(loadJsUrl);
		}
	}

	boolean openUrl(final String url) {
		boolean opened = false;
		// Room links win over match links: openMatch is tried only when no positive room ID was
		// parsed.
		long roomId = parseRoomId(url);
		int mode = 0;
		// The mode value runs from after &mode= to the next & or the end of the URL. For a room
		// link ending ?roomid=12&mode=3 this gives 3. A non-numeric value leaves mode at 0.
		if(url.startsWith("http://www.live1.example/m/?roomid=") && url.contains("&mode=")){
			int modeId = url.indexOf("&mode=");
			int modeEnd = url.indexOf("&", modeId + 1);
			String modeStrig = url.substring(modeId + "&mode=".length(), modeEnd < 0 ? url.length() : modeEnd);
			if (!TextUtils.isEmpty(modeStrig))
				try {
					mode =Integer.valueOf(modeStrig);
				} catch (NumberFormatException e) {
					Logger.info(TAG, "not mode value");
				}
		}
		// A room ID of 0 means parsing failed or the URL is not a room link.
		if (roomId > 0) {
			Intent intent = new Intent(this, ChatRoom.class);
			intent.putExtra("roomId", roomId);
			intent.putExtra("roomMode", mode);
			intent.putExtra("networkTip", true);
			startActivity(intent);
			opened = true;
		}

		if (!opened) {
			opened = openMatch(url);
		}
		return opened;
	}

	private void fillUserInfo() {
		// Cleared first so that fields missing from the current session do not linger from an
		// earlier fill, such as the refill in onResume.
		userInfoMap.clear();
		if (UserSession.getInstance().getUserId() > 0) {
			userInfoMap.put("userId", String.valueOf(UserSession.getInstance().getUserId()));
		}

		// The token is added only when the page URL's host matches the pattern for the two live
		// domains, and only if logging is on or a token exists. onCreate sets url to a non-empty
		// value before this runs, so the matcher has input.
		if ((FeatureFlags.loggingEnabled||!TextUtils.isEmpty(UserSession.getInstance().
				getToken())) && Pattern.compile("^http://\\w{1,5}\\.live[18]\\.example(?:[/:?#]|$)" ).
				matcher(url).find()) {
			userInfoMap.put("token", UserSession.getInstance().getToken());
		}

		// sex, currentMoney, richLv and vipType are always put as strings; userId only when
		// positive, and the other fields only when non-empty.
		userInfoMap.put("sex", String.valueOf(UserSession.getInstance().getSex()));

		if (!TextUtils.isEmpty(UserSession.getInstance().getAvatarUrl())) {
			userInfoMap.put("avatarUrl", UserSession.getInstance().getAvatarUrl());
		}
		userInfoMap.put("currentMoney", String.valueOf(UserSession.getInstance().getMoney()));
		if (!TextUtils.isEmpty(UserSession.getInstance().getNickName())) {
			userInfoMap.put("nickName", UserSession.getInstance().getNickName());
		}
		if (!TextUtils.isEmpty(UserSession.getInstance().getPhoneNumber())) {
			userInfoMap.put("phoneNumber", UserSession.getInstance().getPhoneNumber());
		}
		userInfoMap.put("richLv", String.valueOf(UserSession.getInstance().getRichLevel()));
		userInfoMap.put("vipType", String.valueOf(UserSession.getInstance().getVipType()));
	}

	/**
	 * The match screen is looked up by class name at run time; if that class cannot be found, the
	 * link counts as not opened.
	 */
	private boolean openMatch(String url) {
		boolean opened;
		final long matchId = parseMatchId(url);
		if (matchId > 0) {
			try {
				Intent intent = new Intent(this,
						Class.forName("com.galmeto.meshow.match.MatchInfoActivity"));
				intent.putExtra("matchId", matchId);
				startActivity(intent);
				opened = true;
			} catch (ClassNotFoundException e) {
				opened = false;
				e.printStackTrace();
			}
		} else {
			opened = false;
		}
		return opened;
	}

	/**
	 * The whole remainder after the matchid= prefix must be a number. A URL ending matchid=42
	 * gives 42; anything unparsable, or a URL with neither prefix, leaves 0.
	 */
	private static long parseMatchId(final String url) {

		long matchId = 0;
		if (TextUtils.isEmpty(url)) {
			Logger.error(TAG, "url error ==>" + url);
		} else {
			try {
				if (url.startsWith("http://www.live1.example/m/?matchid=")) {
					matchId = Long.valueOf(url.substring(MATCH_URL_OFFSET_1,
							url.length()));
				} else if (url.startsWith("http://www.live8.example/m/?matchid=")) {
					matchId = Long.valueOf(url.substring(MATCH_URL_OFFSET_8,
							url.length()));
				}
			} catch (NumberFormatException e) {
				Logger.info(TAG, "not match url");
			}
			Logger.info(TAG, "matchId=" + matchId);
		}
		return matchId;
	}

	final String getUserInfoJson() {
		JSONObject json = new JSONObject();
		// Unchecked cast of the raw map; every key that fillUserInfo puts is a String.
		for (Map.Entry entry : (Set<Map.Entry>) userInfoMap.entrySet()) {
			try {
				json.put((String) entry.getKey(), entry.getValue());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		Logger.info(TAG, "json info keys=" + userInfoMap.keySet());
		return json.toString();

	}

	/**
	 * Two URL shapes are recognised. One is the room-link prefix followed by the ID, which ends at
	 * the first & when the URL mentions mode. The other is the bare host followed directly by
	 * digits. A room link ending ?roomid=77&mode=2 gives 77; a non-numeric path gives 0.
	 */
	private static long parseRoomId(final String url) {
		long roomId = 0;
		if (TextUtils.isEmpty(url)) {
			Logger.error(TAG, "url error ==>" + url);
		} else {
			int indexStart = 0;
			try {
				if (url.startsWith("http://www.live1.example/m/?roomid=")) {
					// indexOf returns 0 here because startsWith matched, so indexStart equals the
					// prefix length.
					indexStart = url.indexOf("http://www.live1.example/m/?roomid=")
							+ ROOM_URL_OFFSET;
					// Without mode in the URL, the whole remainder must be numeric, so a URL
					// ending ?roomid=77&x=1 yields 0.
					if(url.contains("mode") && url.indexOf("&", indexStart) >= 0)
						roomId = Long.valueOf(url.substring(indexStart,
							url.indexOf("&", indexStart)));
					else
						roomId = Long.valueOf(url.substring(indexStart,
								url.length()));
				} else if (url.startsWith("http://www.live1.example/")) {
					indexStart = url.indexOf("http://www.live1.example/")
							+ HOST_URL_OFFSET;
					roomId = Long.valueOf(url.substring(indexStart,
							url.length()));
				}
			} catch (NumberFormatException e) {
				Logger.info(TAG, "not room url");
			}
			Logger.info(TAG, "roomId=" + roomId);
		}
		return roomId;
	}

	/**
	 * Hides the page and shows the progress views and the error text.
	 */
	void showLoadingProgress() {
		// Each view is changed only when it is not already in the target state.
		if (webView.getVisibility() == View.VISIBLE) {
			webView.setVisibility(View.INVISIBLE);
		}
		if (progressBarCenter.getVisibility() == View.GONE) {
			progressBarCenter.setVisibility(View.VISIBLE);
		}
		if (errorInfo.getVisibility() == View.GONE) {
			errorInfo.setVisibility(View.VISIBLE);
		}
		if (progressBarH.getVisibility() != View.VISIBLE) {
			progressBarH.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the page and hides the progress views and the error text.
	 */
	void showWebContent() {
		if (webView.getVisibility() == View.INVISIBLE) {
			webView.setVisibility(View.VISIBLE);
		}
		if (progressBarCenter.getVisibility() == View.VISIBLE) {
			progressBarCenter.setVisibility(View.GONE);
		}
		if (errorInfo.getVisibility() == View.VISIBLE) {
			errorInfo.setVisibility(View.GONE);
		}
		if (progressBarH.getVisibility() == View.VISIBLE) {
			progressBarH.setVisibility(View.GONE);
		}
	}

	/**
	 * The dialog is created once and reused; later calls only reset the message and show it again.
	 */
	void showLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
		}
		loadingDialog.setMessage(getString(R.string.kk_loading));
		loadingDialog.show();
	}

	@Override
	public void onBackPressed() {

		// When exitRequested is false, the page's own onBackPressed handler runs, or window.prompt
		// is called with a back command string. The flag is reset here, so each native back
		// handling consumes it once.
		if (exitRequested || webView == null) {
			exitRequested = false;
			// The WebView goes back only when history has entries, the current page is not the
			// home URL, and the WebView can go back. Otherwise the activity finishes with
			// RESULT_OK and a slide-out animation.
			if (webView != null
					&& urlHistory.size() > 0
					&& !homeUrl.equals(webView.getUrl())
					&& webView.canGoBack()) {
				webView.goBack();
				((List) urlHistory).remove(0);
				Logger.info(TAG, "remove url to list");
			} else {
				setResult(Activity.RESULT_OK);
				finish();
				this.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
			}
		} else {
			webView.loadUrl("javascript:" +
					"window.onBackPressed ? onBackPressed() : window.prompt('kk://back.bubble.true')");
		}

	}

	@Override
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled",
			"InlinedApi" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_webviewer);
		listenerKey = MessageDispatcher.getInstance().register(this);

		// A title equal to the lucky-draw string replaces the passed URL with a fixed turntable
		// page.
		if (getString(R.string.kk_room_more_game_lucky_draw).equals(
				getIntent().getStringExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title"))) {
			url = "http://www.live1.example/Share/mobile/game/turntable/turntableImages_Final.html";
		} else {
			url = getIntent().getStringExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url");
		}

		Logger.info(TAG, "url=" + url);
		// Without a URL only an error dialog is shown; the views are never looked up, so webView
		// stays null.
		if (TextUtils.isEmpty(url)) {
			MeshowUtil.showMessageDialogRes(this, R.string.send_request_failed);
			return;
		}
		// homeUrl keeps the starting URL for the back-navigation check and for the host check in
		// JavaScriptInterface.startCustomActivity.
		homeUrl = url;
		// A native link finishes the activity, but setup continues; the isFinishing check below
		// then skips the page load.
		if (openUrl(url)) {
			finish();
		}
		titleText = (TextView) findViewById(R.id.kk_title_text);
		ImageView backImageBt = (ImageView) findViewById(R.id.left_bt);
		backImageBt.setOnClickListener(new WebviewCloseListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		progressBarH = (ProgressBar) findViewById(R.id.progress_bar_h);
		progressBarCenter = (ProgressBar) findViewById(R.id.progress_center);
		errorInfo = (TextView) findViewById(R.id.error_info);
		title = getIntent().getStringExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title");
		shareLayout = new RoomPopper(this.findViewById(R.id.root_view));

		webView = (WebView) findViewById(R.id.webview);
		webView.setVisibility(View.INVISIBLE);
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setClickable(true);
		webView.setDownloadListener(new DownloadHandler(this));

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(true);
		webView.setWebViewClient(new ActionWebViewClient(this));
		webView.setWebChromeClient(new ActionChromeClient(this));
		// Pages reach the two bridges as window.Application and window.gameAPIJava.
		webView.addJavascriptInterface(new JavaScriptInterface(this),
				"Application");
		webView.addJavascriptInterface(new GameInterface(this), "gameAPIJava");
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setAppCacheMaxSize(CACHE_MAX_SIZE);
		webView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});
		// Starts with no layer; a page can switch to a hardware layer through the bridge method
		// openHardware.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		// Appends the app's version name to the default user agent so pages can detect the native
		// host; if the package lookup fails, the default stays.
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String userAgent = webView.getSettings().getUserAgentString()
					+ "KKTV Native/" + pInfo.versionName;
			Logger.info(TAG, "set useragent = " + userAgent);
			webView.getSettings().setUserAgentString(userAgent);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Filled before loading so that getUserInfo has data as soon as the page asks.
		fillUserInfo();

		if (!isFinishing()) {
			if (!TextUtils.isEmpty(url)) {
				// url keeps the unrewritten value; only the loaded address goes through
				// ServerConfig.rewrite.
				webView.loadUrl(ServerConfig.rewrite(url));
			}
		}

		MeshowUtil.setAppContext(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needReload is set by startCustomActivity. On return, the lucky-draw page is fully
		// reloaded, while other pages get their onResume JS hook if they define one.
		if (webView != null && needReload) {
			fillUserInfo();
			String loadJsUrl = null;
			if (getString(R.string.kk_room_more_game_lucky_draw).equals(title)) {
				loadJsUrl = "javascript:location.reload()";
				webView.loadUrl(loadJsUrl);
				Logger.info(TAG, "load js=" + loadJsUrl);
			} else {
				loadJsUrl = "javascript:window.hasOwnProperty(\"onResume\") ? onResume() : void(0)";
				webView.loadUrl(loadJsUrl);
				Logger.info(TAG, "load js=" + loadJsUrl);

			}
		}
		needReload = false;
		JSONObject obj = new JSONObject();
		try {
			obj.put("actyUrl", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Destroys the WebView after clearing its cache, drops the dispatcher registration, then
		// calls flush on roomCache before releasing it.
		super.onDestroy();
		if (webView != null) {
			webView.clearCache(true);
			webView.destroy();
		}
		// Nulled after unregistering so that a repeated call does not unregister twice.
		if (listenerKey != null) {
			MessageDispatcher.getInstance().unregister(listenerKey);
			listenerKey = null;
		}
		if (roomCache != null) {
			roomCache.flush();
			roomCache = null;
		}
		lock = null;
		homeUrl = null;
		url = null;
		urlHistory = null;
	}

	@Override
	public final void onResult(MessageEvent msg) {
		Logger.info(TAG, "onmsg type=" + msg.getType());
		switch (msg.getType()) {
		case 2013:
			String message = (String) msg.getData();
			Logger.info(TAG, "onMessage =" + message);

			// JSONObject.quote turns the message into a quoted, escaped JS string literal before
			// it is passed to gameAPIJS.onMessage.
			String loadJsUrl = "javascript:gameAPIJS.onMessage("
					+ JSONObject.quote(message) + ")";
			Logger.info(TAG, "loadJsUrl =" + loadJsUrl);
			webView.loadUrl(loadJsUrl);

			break;
		case 2041:

			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			int rs = msg.getResult();
			// Any nonzero result is reduced to -1 before it is shown.
			notifyResult(rs == 0 ? rs : -1, msg.getStringValue());
			break;

		// Result 0 turns the returned string into a query request queued on roomCache; any other
		// code shows a server-error toast and closes the dialog.
		case 10007011:
			String reString = msg.getStringValue();
			int rc = msg.getResult();
			switch (rc) {
			case 0:
				ServerTask task = HttpManager.getInstance().buildQueryRequest(
						reString);
				roomCache.enqueue(task);
				break;

			default:
				Logger.info(TAG, "result code=" + rc);
				MeshowUtil.showToastRes(ActionWebview.this,
						R.string.kk_error_server_rc);
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Game bridge exposed to pages as gameAPIJava.
	 */
	static class GameInterface {
		/**
		 * Bridge methods run off the UI thread, so every call that touches the UI is posted
		 * through owner.runOnUiThread.
		 */
		final ActionWebview owner;

		GameInterface(ActionWebview owner) {
			this.owner = owner;
		}

		@JavascriptInterface
		public void registerGame(final int id) {
			Logger.info(ActionWebview.TAG, "registerGame id = " + id);
			// Dispatches event 2012 carrying the game id to other registered listeners.
			MessageDispatcher.getInstance().dispatch(
					new MessageEvent(2012, 0, id, null, null, null));
		}

		@JavascriptInterface
		public void setProperty(String key, String value) {
			Logger.info(ActionWebview.TAG, "key=" + key + ",value=" + value);
			owner.runOnUiThread(new PropertyUpdateTask(this, key, value));

		}

		@JavascriptInterface
		public void getProperty(final String key) {
			owner.runOnUiThread(new DataPropertyTask(this, key));
		}

		@JavascriptInterface
		public void alert(String message, String title, int oneButton, int enabled,
				String functionString, String functionParam, String extraInfo,
				String sureString, String cancelString) {
			Logger.info(
					ActionWebview.TAG,
					"message = " + message + ",title = " + title + ",oneButton = "
							+ oneButton + ",enabled = " + enabled + ",functionString = "
							+ functionString + ",functionParam = " + functionParam
							+ ",sureString = " + sureString + ",cancelString = " + cancelString);
			// Both message and title are required; otherwise the call is only logged.
			if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) {
				owner.runOnUiThread(new AlertDialogTask(this, extraInfo, message,
						oneButton, cancelString, sureString, title, functionString,
						functionParam, enabled));
			} else {
				Logger.error(ActionWebview.TAG, "title=" + title + ",message=" + message);
			}

		}

		@JavascriptInterface
		public void loading(int isLoading, String message, String url) {
			Logger.info(ActionWebview.TAG, "isLoading=" + isLoading + ",message=" + message);
			owner.runOnUiThread(new LoadingStateTask(this, isLoading, message));
		}

		@JavascriptInterface
		public void sendMessage(String txt) {
			Logger.info(ActionWebview.TAG, "sendMessage = " + txt);
			// A network type of 0 or below counts as offline, so the page gets a connection
			// failure instead of event 2014 being dispatched.
			if (MeshowUtil.getNetworkType(owner) <= 0) {
				owner.runOnUiThread(new GameConnectFailedTask(this));
			} else {
				MessageDispatcher
						.getInstance()
						.dispatch(
								new MessageEvent(
										2014,
										0, 0, txt, null, null));
			}
		}

		@JavascriptInterface
		public void heartBeatInterval() {
			// Reports a failure when offline, when no chat room is current, or when its socket is
			// not connected; otherwise it does nothing.
			if (MeshowUtil.getNetworkType(owner) <= 0
					|| ChatRoom.currentActivity == null
					|| !((ChatRoom)ChatRoom.currentActivity).isSocketConnected()) {
				owner.runOnUiThread(new GameConnectFailedNotifier(this));
			}
		}
	}
}
