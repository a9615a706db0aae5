/*
 * Hosts a JavaScript-enabled WebView for binding a third-party account and shows a progress dialog
 * while the page loads. onCreate attaches an OpenPlatformWebViewClient and an
 * OpenPlatformWebChromeClient, which read this activity's package-private platform and
 * progressDialog fields. The chrome client dismisses the dialog once loading reaches full
 * progress. The target platform arrives as a serializable intent extra.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.util.MeshowUtil;
import com.umeng.analytics.MobclickAgent;

public class OpenPlatformBind extends Activity {
	public static final String TAG = OpenPlatformBind.class.getSimpleName();

	SharePlatform platform;
	ProgressDialog progressDialog;

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kk_openplatform_bind);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.app_name);
		progressDialog.setMessage(getString(R.string.kk_loading));
		progressDialog.show();
		
		webView = (WebView) findViewById(R.id.webview);
		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		// The cookie sync manager is created before cookies are touched, and every stored cookie
		// is removed so the web page starts without an earlier login session.
		CookieSyncManager.createInstance(this);
		CookieManager cm = CookieManager.getInstance();
		cm.removeAllCookie();
		webView.setWebViewClient(new OpenPlatformWebViewClient(this));
		webView.setWebChromeClient(new OpenPlatformWebChromeClient(this));

		Intent intent = getIntent();
		platform = (SharePlatform) intent.getSerializableExtra("com.galmeto.meshow.room.openplatform.share.platform");
		// A missing extra only shows an error dialog. The activity keeps running with platform
		// left null, and the web view client reads that field later.
		if (platform == null) {
			MeshowUtil.showMessageDialogRes(this, R.string.kk_init_failed);
		}
		webView.loadUrl(null);
		MeshowUtil.setAppContext(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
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
