/*
 * Switches the two tabs of MyLoveActivity between list, loading spinner and error views. It
 * overrides dispatchMessage, so both queued messages and the activity's direct dispatchMessage
 * calls run this switch. It reads the activity's view fields, so it must not receive messages
 * after onDestroy nulls them.
 */
package com.galmeto.meshow.main.myfollow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.Logger;

final class MyLoveHandler extends Handler {

	final MyLoveActivity activity;

	MyLoveHandler(MyLoveActivity a) {
		activity = a;
	}

	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
		// loading
		case 1: {
            // arg2 selects the tab: 1 only the follow tab, 2 only the managed tab, any other
            // value, such as the 0 of a fresh message, both.
            if(msg.arg2 != 2){
                activity.followList.setVisibility(View.GONE);
                activity.followLoadingView.setVisibility(View.VISIBLE);
                activity.followProgress.showLoading();
            }
            if(msg.arg2 != 1){
    			activity.manageList.setVisibility(View.GONE);
    			activity.manageLoadingView.setVisibility(View.VISIBLE);
    			activity.manageProgress.showLoading();
            }
		}
			break;
		// loaded
		case 2: {
            // Loaded acts only on arg2 1 or 2; any other value changes nothing.
            if(msg.arg2 == 1){
                activity.followLoadingView.setVisibility(View.GONE);
                activity.followList.setVisibility(View.VISIBLE);
                activity.followProgress.hideLoading();
            }else if(msg.arg2 ==2){
    			activity.manageLoadingView.setVisibility(View.GONE);
    			activity.manageList.setVisibility(View.VISIBLE);
    			activity.manageProgress.hideLoading();
            }
		}
			break;
		// failed
		case 3: {
            if(msg.arg2 != 2){
                activity.followList.setVisibility(View.GONE);
                activity.followLoadingView.setVisibility(View.VISIBLE);
                // arg1 carries the string resource shown; retry on the follow tab reloads through
                // RefreshClickListener, on the managed tab through RetryClickListener.
                activity.followProgress.showLoadFailed(msg.arg1);
                activity.followProgress.setRetryClickListener(new RefreshClickListener(this));
            }
            if(msg.arg2 != 1){
    			activity.manageList.setVisibility(View.GONE);
    			activity.manageLoadingView.setVisibility(View.VISIBLE);
    			activity.manageProgress.showLoadFailed(msg.arg1);
    			activity.manageProgress.setRetryClickListener(new RetryClickListener(this));
            }
		}
			break;
		default:
			Logger.error(activity.TAG, "undefine msg type");
			break;
		}
	}
}
