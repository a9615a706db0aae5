/*
 * Turns message codes sent by FamilyInfoActivity into view visibility changes. Code 1 shows the
 * loading view, 2 shows the list and top bar, 3 shows the load-failed view with a retry action, 7
 * hides the join button, and 16 and 17 show it.
 */
package com.galmeto.meshow.family;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FamilyHandler extends Handler {
	
	final FamilyInfoActivity activity;
	FamilyHandler(FamilyInfoActivity a) {
		super();
		activity = a;
	}

	/**
	 * Overriding dispatchMessage means both queued messages and the direct dispatchMessage call
	 * from onResult land here.
	 */
	@Override
	public final void dispatchMessage(Message msg) {
		switch (msg.what) {
			case 3:	{
				activity.topBar.setVisibility(View.GONE);
				activity.listView.setVisibility(View.GONE);
				activity.loadingProgress.setVisibility(View.VISIBLE);
				// arg1 carries a string resource id from ErrorMessages.
				activity.loadingProgress.showLoadFailed(msg.arg1);
				// Retry re-runs the activity's loads.
				activity.loadingProgress.setRetryClickListener(new RetryListener(this));
				break;
			}
			case 1: {
				activity.topBar.setVisibility(View.GONE);
				activity.listView.setVisibility(View.GONE);
				activity.loadingProgress.showLoading();
				break;
			}
			case 16: {
				activity.rightButton.setVisibility(View.VISIBLE);
				break;
			}
			case 7: {
				activity.rightButton.setVisibility(View.GONE);
				break;
			}
			case 2: {
				activity.topBar.setVisibility(View.VISIBLE);
				activity.loadingProgress.setVisibility(View.GONE);
				activity.listView.setVisibility(View.VISIBLE);
				break;
			}
			case 17: {
				activity.rightButton.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
