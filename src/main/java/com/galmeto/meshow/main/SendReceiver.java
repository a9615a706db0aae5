/*
 * Forwards the outcome of a meshow.action.send.sms broadcast as a MessageEvent tagged 10095, with
 * the time extra as its string data; other actions are ignored.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

/** 发送短信的广播*/
public class SendReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("meshow.action.send.sms".equals(action)) {
			
			// getResultCode is the code set by the broadcast's sender; RESULT_OK is passed on as
			// RESULT_OK (-1), any other code as 0.
			if (getResultCode() == Activity.RESULT_OK) {
				MessageDispatcher.getInstance().dispatch(
						new MessageEvent(10095,
								Activity.RESULT_OK, 0, intent.getStringExtra("com.galmeto.meshow.main.SendReceiver.time"), null, null));
			} else {
				MessageDispatcher.getInstance().dispatch(
						new MessageEvent(10095,
								0, 0, intent.getStringExtra("com.galmeto.meshow.main.SendReceiver.time"), null, null));
			}
		}
	}
}
