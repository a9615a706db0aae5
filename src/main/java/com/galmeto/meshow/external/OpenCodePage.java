/*
 * Activity that asks the server for an open code for the app id passed in its intent and hands the
 * result back to the caller. onCreate registers with MessageDispatcher and calls requestOpenCode,
 * which shows a progress dialog and sends the request, and onResult handles message type 2040. On
 * result code 0 it sets RESULT_OK with the app id and code and finishes. On any other code it
 * shows a dialog whose retry button calls requestOpenCode again, while its cancel button or a
 * cancel finishes the page.
 */
package com.galmeto.meshow.external;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galmeto.meshow.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.ResultListener;
import com.galmeto.meshow.widget.DialogBuilder;
import com.galmeto.meshow.widget.TaggedDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * kk开放平台页面：向服务器获取opencode，成功后将appid和opencode作为结果返回。
 */
public class OpenCodePage extends Activity implements ResultListener {
	private static final String TAG = OpenCodePage.class.getSimpleName();
	private String token;
	private ProgressDialog progressDialog;
	private String appId;
	
	/**
	 * One non-cancelable progress dialog is reused across retries and stays up until onResult
	 * dismisses it.
	 */
	final void requestOpenCode() {
		Logger.info(TAG, "start get opencode from server");
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(R.string.app_name);
			progressDialog.setMessage(getString(R.string.kk_loading));
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
		HttpManager.getInstance().buildLogoutCheckRequest(appId);
	}
	
	@Override
	public final void onResult(final MessageEvent msg) {
		Logger.info(TAG, "onmsg type=" + msg.getType());
		switch (msg.getType()) {
		case 2040:
			if (progressDialog != null && progressDialog.isShowing()){
		    	progressDialog.dismiss();
		    }
			if (msg.getResultCode() == 0) {
				Intent intent =new Intent();
				// The app id goes back under the same extra key that onCreate read it from.
				intent.putExtra("game.external.key", msg.getAppId());
				intent.putExtra("game.external.code", msg.getExtraValue());
				Logger.info(TAG, "getcode ="+msg.getExtraValue() +",of appid="+msg.getAppId());
				this.setResult(RESULT_OK, intent);
				this.finish();
				return;
			}
			Log.e(TAG, "kk get code failed.");
			DialogBuilder builder = new DialogBuilder(this);
			builder.setTitle(R.string.kk_error_io);
			builder.setMessage(getString(R.string.kk_error_server_rc));
			builder.setPositiveButton(R.string.kk_retry, new RetryClickListener(this));
			builder.setNegativeButton(R.string.kk_cancel, new CancelClickListener(this));
			TaggedDialog dialog = builder.create();
			dialog.setOnCancelListener(new FinishOnCancelListener(this));
			dialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_launcher);
		
		// The token is needed to unregister in onDestroy. It is taken before the app id check, so
		// an early finish also unregisters.
		token = MessageDispatcher.getInstance().register(this);
		
		appId = getIntent().getStringExtra("game.external.key");
		
		// Without an app id there is nothing to request, so the page finishes without setting a
		// result.
		if (TextUtils.isEmpty(appId)) {
			Logger.error(TAG, "has no appid");
			finish();
			return;
		}
		
		requestOpenCode();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (token != null) {
			MessageDispatcher.getInstance().unregister(token);
			token = null;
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
