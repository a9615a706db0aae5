/*
 * Runs on the thread of the Looper it was created on and touches NewsGroupNotify's progress bar,
 * pull-to-refresh header, empty image and adapter; message 2 is where a load ends.
 */
package com.galmeto.meshow.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.goldencoastgroup.R;

import java.text.SimpleDateFormat;

/**
 * UI work of NewsGroupNotify: 1 shows the loading state, 2 shows the loaded applications.
 */
final class NotifyHandler extends Handler {
	final NewsGroupNotify activity;

	NotifyHandler(NewsGroupNotify activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.progressBar.setVisibility(View.VISIBLE);
			activity.progressBar.showLoading();
			break;
		case 2:
			activity.progressBar.hideLoading();
			activity.progressBar.setVisibility(View.GONE);
			// Stamps the header with the current local time, for example 14:05, using the default
			// time zone.
			activity.pullToRefresh.setLastUpdateText(activity.getString(R.string.last_update,
					new SimpleDateFormat("HH:mm").format(Long.valueOf(System.currentTimeMillis()))));
			activity.emptyImage.setVisibility(activity.notifyList.isEmpty() ? View.VISIBLE : View.GONE);
			activity.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
