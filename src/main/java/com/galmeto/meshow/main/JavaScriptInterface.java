/*
 * Exposes native actions to pages shown in ActionWebview under the name Application. Bridge
 * methods run off the UI thread, so view changes are posted with runOnUiThread. finish,
 * startActivity and request queueing go directly to the owning activity. The class reads the
 * activity's homeUrl, url, shareLayout and roomCache fields, and sets needReload so the activity
 * refreshes the page on resume.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ServerConfig;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;

class JavaScriptInterface {
	final ActionWebview webview;

	JavaScriptInterface(ActionWebview webview) {
		this.webview = webview;
	}

	@JavascriptInterface
	public void notify(String resultInfo) {
		Logger.info(ActionWebview.TAG, "resultInfo=" + resultInfo);

	}

	@JavascriptInterface
	public void complete(boolean result) {
		if (result) {
			Logger.info(ActionWebview.TAG, "comment success");
		} else {
			Logger.info(ActionWebview.TAG, "comment failed//");
		}
		webview.finish();
	}

	@SuppressLint("DefaultLocale")
	@JavascriptInterface
	public void startVideo(String address) {
		Logger.info(ActionWebview.TAG, "startVideo videoAddress = " + address);
		if (address != null) {
			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			// The extension check ignores case. An unknown extension gives the bare type video/.
			// If no app handles the intent, a toast reports the failure.
			String type = "";
			if (address.toLowerCase().endsWith(".mp4")) {
				type = "mp4";
			} else if (address.toLowerCase().endsWith(".3gp")) {
				type = "3gp";
			} else if (address.toLowerCase().endsWith(".mov")) {
				type = "mov";
			} else if (address.toLowerCase().endsWith(".wmv")) {
				type = "wmv";
			}
			intent.setDataAndType(Uri.parse(address), "video/" + type);
			try {
				webview.startActivity(intent);
			} catch (Exception e) {
				MeshowUtil.showToastRes(webview,
						R.string.kk_room_audio_play_failed);
			}
		}
	}

    @JavascriptInterface
	public void openHardware() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Logger.info(ActionWebview.TAG, "close hardware");
			// Bridge calls come on a background thread; the view is changed on the UI thread.
			webview.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					webview.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
				}
			});
		}
	}

	@JavascriptInterface
	public String getUserInfo() {

		String info = null;
		// Guests get null, which the page receives in place of the user JSON.
		if (!UserSession.getInstance().isGuest()) {
			info = webview.getUserInfoJson();
		}
		Logger.info(ActionWebview.TAG, "userInfo returned=" + (info != null));
		return info;
	}

	@JavascriptInterface
	public void sendFlowers() {
		// An empty session ID reports -2 through notifyResult. Otherwise the reload task is posted
		// and a clear request is queued on roomCache.
		if (TextUtils.isEmpty(UserSession.getInstance().getSessionId())) {
			webview.notifyResult(-2, null);// mean nologin
		} else {
			webview.runOnUiThread(new WebviewReloadTask(webview));
			ServerTask task = HttpManager.getInstance().buildClearRequest();
			webview.roomCache.enqueue(task);
		}
	}

	@JavascriptInterface
	public void startLiveRoom() {
		webview.finish();
	}

	@JavascriptInterface
	public void startCustomActivity(String scheme, String[] keys,
			String[] values) {
		// Only a page on the host the app opened may start the app's screens, not one reached
		// from it on another host.
		String home = webview.homeUrl;
		String page = webview.url;
		// Both URLs go through ServerConfig.rewrite before comparing, so the hosts are compared in
		// their loaded form.
		if (home == null || page == null || !TextUtils.equals(Uri.parse(ServerConfig.rewrite(home)).getHost(),
				Uri.parse(ServerConfig.rewrite(page)).getHost())) {
			return;
		}
		Intent intent;
		try {
			// scheme is a fully qualified class name; if the class cannot be loaded, the call
			// returns without starting anything.
			intent = new Intent(webview, Class.forName(scheme));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Keys and values pair by index; keys without a value and empty entries are skipped.
		// Numeric values go in as long extras, so id=42 becomes 42L; other values go in as
		// strings.
		if (keys != null && keys.length > 0 && values != null) {
			for (int i = 0; i < keys.length; i++) {
				if (i < values.length && !TextUtils.isEmpty(keys[i])
						&& !TextUtils.isEmpty(values[i]))
					try {
						long value = Long.valueOf(values[i]);
						intent.putExtra(keys[i], value);
					} catch (Exception e) {
						intent.putExtra(keys[i], values[i]);
					}
			}
		}
		webview.startActivity(intent);
		// Tells onResume to refresh user info and notify the page once the started screen returns.
		webview.needReload = true;
	}

	@JavascriptInterface
	public void sharePage(final String title, final String context, final String shareUrl,
			final String photoUrl) {
		Logger.info(ActionWebview.TAG, "content=" + context + ",shareUrl=" + shareUrl
				+ ",title=" + title + ",imageUrl=" + photoUrl);
		// Empty share text stops before any popup is shown.
		if (TextUtils.isEmpty(context)) {
			Logger.info(ActionWebview.TAG, "error share context is empty");
			return;
		}
		// The share popup is shown on the UI thread, not the bridge's.
		webview.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				MeshowUtil.showShareDialog(webview, webview.shareLayout, title,
						context, shareUrl, photoUrl);
			}
		});
	}
}
