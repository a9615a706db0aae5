package com.galmeto.meshow.wirelessplans;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.ServerConfig;

/**
 * A carrier plan page. Links open in a new page; the carrier's closing links end it. The SMS
 * number page marks that a plan may have been ordered.
 */
public class WirelessPlansWebview extends Activity {
	Handler handler = new WebviewHandler(this);

	WebView webView;

	private View loadingView;

	final void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

	/** The order goes through an SMS to the carrier: the plan's state is asked for on return. */
	final void onSmsNumberPage() {
		WirelessPlansManager.getInstance(this).setCheckPending(true);
	}

	final void openWebview(String url) {
		Intent intent = new Intent(this, WirelessPlansWebview.class);
		intent.putExtra("url", url);
		intent.putExtra("name", getIntent().getStringExtra("name"));
		startActivity(intent);
	}

	@Override
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_wireless_plans_webview);
		String name = getIntent().getStringExtra("name");
		if (!TextUtils.isEmpty(name)) {
			((TextView) findViewById(R.id.kk_title_text)).setText(name);
		}
		findViewById(R.id.left_bt).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);
		loadingView = findViewById(R.id.progress_center);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PlansWebViewClient(this, (byte) 0));
		webView.setWebChromeClient(new PlansChromeClient(this, (byte) 0));
		webView.addJavascriptInterface(new PlansJsInterface(this), "local_obj");
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		webView.loadUrl(ServerConfig.rewrite(url));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		if (webView != null) {
			webView.destroy();
		}
	}
}
