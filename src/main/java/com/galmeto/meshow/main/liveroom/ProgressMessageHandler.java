package com.galmeto.meshow.main.liveroom;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.Logger;

/**
 * Drives the four loading slots of StarLevelActivity, chosen by arg2 (24, 25, 26 or 28). The field
 * what picks the action: 1 starts loading, 2 stops and shows retry, 3 shows the error code from
 * arg1.
 */
final class ProgressMessageHandler extends Handler {

	ProgressMessageHandler(StarLevelActivity activity) {
		this.activity = activity;
	}
	/**
	 * Overrides dispatchMessage instead of handleMessage, so posted Runnables are not run. They
	 * reach the default branch as an undefined type.
	 */
	public void dispatchMessage(Message msg){
		// For a known type, an arg2 outside the four slots is ignored without logging.
		switch(msg.what){
		case 1:{
			if(msg.arg2==24){
				activity.retryView24.setVisibility(View.GONE);
				activity.progressView24.setVisibility(View.VISIBLE);
				activity.progressBar24.showLoading();
			}else if(msg.arg2==28){
				activity.retryView28.setVisibility(View.GONE);
				activity.progressView28.setVisibility(View.VISIBLE);
				activity.progressBar28.showLoading();
			}else if(msg.arg2==25){
				activity.retryView25.setVisibility(View.GONE);
				activity.progressView25.setVisibility(View.VISIBLE);
				activity.progressBar25.showLoading();
			}else if(msg.arg2==26){
				activity.retryView26.setVisibility(View.GONE);
				activity.progressView26.setVisibility(View.VISIBLE);
				activity.progressBar26.showLoading();
			}
		}
		break;
		case 2:{
			if(msg.arg2==24){
				activity.progressView24.setVisibility(View.GONE);
				activity.retryView24.setVisibility(View.VISIBLE);
				activity.progressBar24.hideLoading();
			}else if(msg.arg2==28){
				activity.progressView28.setVisibility(View.GONE);
				activity.retryView28.setVisibility(View.VISIBLE);
				activity.progressBar28.hideLoading();
			}else if(msg.arg2==25){
				activity.progressView25.setVisibility(View.GONE);
				activity.retryView25.setVisibility(View.VISIBLE);
				activity.progressBar25.hideLoading();
			}else if(msg.arg2==26){
				activity.progressView26.setVisibility(View.GONE);
				activity.retryView26.setVisibility(View.VISIBLE);
				activity.progressBar26.hideLoading();
			}
		}
		break;
		// On error the progress view stays visible with the error shown in the bar. The retry
		// listener carries arg2, so the same slot is reloaded.
		case 3:{
			if(msg.arg2==24){
				activity.retryView24.setVisibility(View.GONE);
				activity.progressView24.setVisibility(View.VISIBLE);
				activity.progressBar24.showLoadFailed(msg.arg1);
				activity.progressBar24.setRetryClickListener(new Slot24RetryListener(this, msg.arg2));
			}else if(msg.arg2==28){
				activity.retryView28.setVisibility(View.GONE);
				activity.progressView28.setVisibility(View.VISIBLE);
				activity.progressBar28.showLoadFailed(msg.arg1);
				activity.progressBar28.setRetryClickListener(new Slot28RetryListener(this, msg.arg2));
			}else if(msg.arg2==25){
				activity.retryView25.setVisibility(View.GONE);
				activity.progressView25.setVisibility(View.VISIBLE);
				activity.progressBar25.showLoadFailed(msg.arg1);
				activity.progressBar25.setRetryClickListener(new Slot25RetryListener(this, msg.arg2));
			}else if(msg.arg2==26){
				activity.retryView26.setVisibility(View.GONE);
				activity.progressView26.setVisibility(View.VISIBLE);
				activity.progressBar26.showLoadFailed(msg.arg1);
				activity.progressBar26.setRetryClickListener(new Slot26RetryListener(this, msg.arg2));
			}
		}
		break;
		default :
			Logger.error(activity.logTag, "undefine msg type");
		break;

		}
	}

	final StarLevelActivity activity;
}
