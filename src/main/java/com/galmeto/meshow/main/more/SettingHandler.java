/*
 * Runs the settings screen's logout steps on the handler's looper, chosen by the message's what
 * value. Message 2 starts a LogoutTask. Message 1 finishes a completed logout: it clears cached
 * session data, sends requests, broadcasts a clear flag to GexinSdkMsgReceiver, dispatches two
 * events, returns to MainActivity and unregisters the activity. Message 3 dispatches an event of
 * the type SettingActivity handles as the logout result.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.main.GexinSdkMsgReceiver;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MessageDispatcher;
import com.galmeto.meshow.util.MessageEvent;

import java.util.List;

final class SettingHandler extends Handler{
	final SettingActivity activity;		
	SettingHandler(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		
		if (msg.what == 2) {
			new LogoutTask(activity, activity).execute();
		} else if ( msg.what == 1 ) {
			// The cast fixes which setCachedList signature receives the null.
			UserSession.getInstance().setCachedList((List) null);
			HttpManager.getInstance().buildLimitRequest(10000007);
			
			// Tell GexinSdkMsgReceiver to clear its state.
			Intent i = new Intent(activity, GexinSdkMsgReceiver.class);
            i.putExtra("clear", true);
            activity.sendBroadcast(i);    
            MessageDispatcher.getInstance().dispatch(new MessageEvent(2007, 0, 0, null, null, null));
            MessageDispatcher.getInstance().dispatch(new MessageEvent(2035, 0, 0, null, null, null));
 
			// FLAG_ACTIVITY_CLEAR_TOP finishes activities above an existing MainActivity in the
			// task instead of stacking a new one.
			Intent mainActivity = new Intent(activity, MainActivity.class);
			mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(mainActivity);
			
			// Nulling registrationId after unregistering makes SettingActivity.onDestroy skip its
			// own unregister.
			if(activity.registrationId != null){
				MessageDispatcher.getInstance().unregister(activity.registrationId);
				activity.registrationId = null;
			}
			HttpManager.getInstance().buildCheckRequest();
			
		}else if(msg.what == 3){
			MessageDispatcher.getInstance().dispatch(new MessageEvent(10001025, 0, 0, null, null, null));
		}
		super.handleMessage(msg);
	}
	
}
