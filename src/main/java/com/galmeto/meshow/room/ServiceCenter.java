/*
 * Shows two help pages, one per tab, in a single WebView. Each tab's ServiceTabClickListener calls
 * show with its page address. show marks the matching tab as selected and loads the address after
 * ServerConfig.rewrite. The user page is shown first.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.ServerConfig;

/**
 * The customer service center: the help pages for users and for service, one tab each.
 */
public class ServiceCenter extends Activity {

	static final String USER_URL = "http://www.liveroom.example/m/help/service_user.html";
	static final String SERVICE_URL = "http://www.liveroom.example/m/help/service_center.html";

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_service_center);
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_customer_service_center_title);
		findViewById(R.id.left_bt).setOnClickListener(new ServiceBackListener(this));
		webView = (WebView) findViewById(R.id.webview);
		// Setting a plain WebViewClient makes followed links load inside this WebView rather than
		// in another app.
		webView.setWebViewClient(new WebViewClient());
		findViewById(R.id.tab_user).setOnClickListener(new ServiceTabClickListener(this, USER_URL));
		findViewById(R.id.tab_service).setOnClickListener(new ServiceTabClickListener(this, SERVICE_URL));
		show(USER_URL);
	}

	final void show(String url) {
		// Tabs are matched with equals, so an address other than the two constants selects neither
		// tab.
		findViewById(R.id.tab_user).setSelected(USER_URL.equals(url));
		findViewById(R.id.tab_service).setSelected(SERVICE_URL.equals(url));
		webView.loadUrl(ServerConfig.rewrite(url));
	}
}
