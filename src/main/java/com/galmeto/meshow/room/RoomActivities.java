package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.ServerConfig;

/**
 * A web page of the room (activities, tickets, links of the chat): extras url and roomid. The page
 * gets the room id as a query parameter.
 */
public class RoomActivities extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_activities);
		findViewById(R.id.left_bt).setOnClickListener(new CloseKeyboardListener(this));
		String url = getIntent().getStringExtra("url");
		long roomId = getIntent().getLongExtra("roomid", 0);
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		url += (url.indexOf('?') < 0 ? "?" : "&") + "roomId=" + roomId;
		webView.loadUrl(ServerConfig.rewrite(url));
		findViewById(R.id.progressBar).setVisibility(View.GONE);
	}
}
