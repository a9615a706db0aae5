/*
 * Forwarding activity that finishes at once. It starts MainActivity when MainActivity.isActive or
 * Loading.launched is set, and Loading otherwise. The PushMessage from mesObject is passed on
 * unless its type is launch. networkTip is always set to true on the outgoing intent.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.model.PushMessage;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class TransActivity extends Activity {
	
	private static final String TAG = TransActivity.class.getSimpleName();
	
	private PushMessage pushMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_trans_layout);
		
		/*****获取推送消息******/
		Serializable ser = getIntent().getSerializableExtra("mesObject");
		if (ser != null) {
			 pushMessage = (PushMessage)ser;
		}
		
		Intent intent = null;
		boolean isBackground = false;
		// E.g. with neither flag set the intent goes to Loading, which then runs its own login and
		// config steps.
		isBackground = (MainActivity.isActive || Loading.launched) ? true
				: false;
		if (isBackground) {
			intent = new Intent(TransActivity.this, MainActivity.class);
		} else {
			intent = new Intent(TransActivity.this, Loading.class);
		}
		if (pushMessage != null && !"launch".equals(pushMessage.getType())) {
			intent.putExtra("mesObject", pushMessage);
		}
		
		intent.putExtra("networkTip", true);
		
		startActivity(intent); 
		finish();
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
