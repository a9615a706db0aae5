package com.galmeto.meshow.main;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

/**
 * Game bridge exposed to pages as gameAPIJava.
 */
class GameInterface {
	final ActionWebview webview;

	GameInterface(ActionWebview webview) {
		this.webview = webview;
	}

	@JavascriptInterface
	public void registerGame(final int id) {
		Logger.info(ActionWebview.TAG, "registerGame id = " + id);
		MessageDispatcher.getInstance().dispatch(
				new MessageEvent(2012, 0, id, null, null, null));
	}

	@JavascriptInterface
	public void setProperty(String key, String value) {
		Logger.info(ActionWebview.TAG, "key=" + key + ",value=" + value);
		webview.runOnUiThread(new PropertyUpdateTask(this, key, value));

	}

	@JavascriptInterface
	public void getProperty(final String key) {
		webview.runOnUiThread(new DataPropertyTask(this, key));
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
		if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(title)) {
			webview.runOnUiThread(new AlertDialogTask(this, extraInfo, message,
					oneButton, cancelString, sureString, title, functionString,
					functionParam, enabled));
		} else {
			Logger.error(ActionWebview.TAG, "title=" + title + ",message=" + message);
		}

	}

	@JavascriptInterface
	public void loading(int isLoading, String message, String url) {
		Logger.info(ActionWebview.TAG, "isLoading=" + isLoading + ",message=" + message);
		webview.runOnUiThread(new LoadingStateTask(this, isLoading, message));
	}

	@JavascriptInterface
	public void sendMessage(String txt) {
		Logger.info(ActionWebview.TAG, "sendMessage = " + txt);
		if (MeshowUtil.getNetworkType(webview) <= 0) {
			webview.runOnUiThread(new GameConnectFailedTask(this));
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
		if (MeshowUtil.getNetworkType(webview) <= 0
				|| ChatRoom.currentActivity == null
				|| !((ChatRoom)ChatRoom.currentActivity).isSocketConnected()) {
			webview.runOnUiThread(new GameConnectFailedNotifier(this));
		}
	}
}
