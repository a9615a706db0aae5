/*
 * Handler that switches the loading state of four list sections in StarLevelActivity. msg.what
 * picks the action: 1 shows the progress view with its spinner, 2 hides the progress view and
 * shows the retry view, and 3 shows the progress view in its failed state with code msg.arg1 and a
 * retry listener. msg.arg2 picks the section: 24 for new stars, 28 for superstars, 25 for rising
 * stars and 26 for stars. Any other arg2 value changes nothing.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.meshow.util.Logger;

final class ProgressMessageHandler extends Handler {

	ProgressMessageHandler(StarLevelActivity activity) {
		this.activity = activity;
	}
	/**
	 * Overriding dispatchMessage rather than handleMessage sends every message straight into this
	 * switch and skips Handler's callback routing.
	 */
	public void dispatchMessage(Message msg){
		switch(msg.what){
		case 1:{
			// Loading state: the retry view is hidden first, so only the progress view and its
			// spinner are visible.
			if(msg.arg2==24){
				activity.newStarsRetryView.setVisibility(View.GONE);
				activity.newStarsProgressView.setVisibility(View.VISIBLE);
				activity.newStarsProgressBar.showLoading();
			}else if(msg.arg2==28){
				activity.superstarsRetryView.setVisibility(View.GONE);
				activity.superstarsProgressView.setVisibility(View.VISIBLE);
				activity.superstarsProgressBar.showLoading();
			}else if(msg.arg2==25){
				activity.risingStarsRetryView.setVisibility(View.GONE);
				activity.risingStarsProgressView.setVisibility(View.VISIBLE);
				activity.risingStarsProgressBar.showLoading();
			}else if(msg.arg2==26){
				activity.starsRetryView.setVisibility(View.GONE);
				activity.starsProgressView.setVisibility(View.VISIBLE);
				activity.starsProgressBar.showLoading();
			}
		}
		break;
		case 2:{
			// Case 2 swaps the views back: the progress view goes, the retry view shows, and the
			// spinner stops.
			if(msg.arg2==24){
				activity.newStarsProgressView.setVisibility(View.GONE);
				activity.newStarsRetryView.setVisibility(View.VISIBLE);
				activity.newStarsProgressBar.hideLoading();
			}else if(msg.arg2==28){
				activity.superstarsProgressView.setVisibility(View.GONE);
				activity.superstarsRetryView.setVisibility(View.VISIBLE);
				activity.superstarsProgressBar.hideLoading();
			}else if(msg.arg2==25){
				activity.risingStarsProgressView.setVisibility(View.GONE);
				activity.risingStarsRetryView.setVisibility(View.VISIBLE);
				activity.risingStarsProgressBar.hideLoading();
			}else if(msg.arg2==26){
				activity.starsProgressView.setVisibility(View.GONE);
				activity.starsRetryView.setVisibility(View.VISIBLE);
				activity.starsProgressBar.hideLoading();
			}
		}
		break;
		case 3:{
			// Failure keeps the progress view visible in its failed state with error code arg1,
			// and on each failure a new retry listener is built from this handler and the section
			// value arg2.
			if(msg.arg2==24){
				activity.newStarsRetryView.setVisibility(View.GONE);
				activity.newStarsProgressView.setVisibility(View.VISIBLE);
				activity.newStarsProgressBar.showLoadFailed(msg.arg1);
				activity.newStarsProgressBar.setRetryClickListener(new NewStarsRetryListener(this, msg.arg2));
			}else if(msg.arg2==28){
				activity.superstarsRetryView.setVisibility(View.GONE);
				activity.superstarsProgressView.setVisibility(View.VISIBLE);
				activity.superstarsProgressBar.showLoadFailed(msg.arg1);
				activity.superstarsProgressBar.setRetryClickListener(new SuperstarsRetryListener(this, msg.arg2));
			}else if(msg.arg2==25){
				activity.risingStarsRetryView.setVisibility(View.GONE);
				activity.risingStarsProgressView.setVisibility(View.VISIBLE);
				activity.risingStarsProgressBar.showLoadFailed(msg.arg1);
				activity.risingStarsProgressBar.setRetryClickListener(new RisingStarsRetryListener(this, msg.arg2));
			}else if(msg.arg2==26){
				activity.starsRetryView.setVisibility(View.GONE);
				activity.starsProgressView.setVisibility(View.VISIBLE);
				activity.starsProgressBar.showLoadFailed(msg.arg1);
				activity.starsProgressBar.setRetryClickListener(new StarsRetryListener(this, msg.arg2));
			}
		}
		break;
		default :
			// Any other message type is only logged under the activity's tag.
			Logger.error(activity.logTag, "undefine msg type");
		break;

		}
	}

	/**
	 * Activity whose section views this handler switches; it is declared after the methods but set
	 * once, in the constructor.
	 */
	final StarLevelActivity activity;
}
