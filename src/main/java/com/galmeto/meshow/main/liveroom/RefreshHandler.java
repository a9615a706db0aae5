/*
 * Handler that drives the fragment's loading UI and its periodic list refresh. Code 1 shows the
 * spinner and stamps the update time. Code 2 reveals the list. Code 3 shows a failure with a retry
 * tap. Code 4 counts the ticks posted by RefreshTimerTask and refreshes when the count reaches 3.
 * Code 9030 rebuilds the room list.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.Logger;

import java.text.SimpleDateFormat;

final class RefreshHandler extends Handler {
	final FlexibleLiveRoomFragment fragment;

	RefreshHandler(
			final FlexibleLiveRoomFragment fragment) {
		// The no-argument Handler constructor binds to the Looper of the thread that creates it,
		// so that thread is the one the view calls below run on.
		super();
		this.fragment = fragment;
	}

	@Override
	public final void dispatchMessage(final Message msg) {
		switch (msg.what) {
		default: {
			return;
		}
		case 1: {
			this.fragment.loadingView.setVisibility(View.VISIBLE);
			this.fragment.loadingProgress.showLoading();
			// HH:mm gives 24-hour time, for example 14:05, which fills the last_update text in the
			// pull-to-refresh header.
			final String text = new SimpleDateFormat("HH:mm")
					.format(System.currentTimeMillis());
			this.fragment.refreshLayout.setLastUpdateText(this.fragment.getString(
					R.string.last_update, new Object[] { text }));
			return;
		}
		case 2: {
			this.fragment.loadingView.setVisibility(View.GONE);
			this.fragment.loadingProgress.hideLoading();
			this.fragment.listView.setVisibility(View.VISIBLE);
			return;
		}
		case 3: {
			this.fragment.loadingView.setVisibility(View.VISIBLE);
			// arg1 carries a string resource id for the failure message. Tapping the progress view
			// afterwards calls the fragment's retry listener.
			this.fragment.loadingProgress.showLoadFailed(this.fragment
					.getString(msg.arg1));
			this.fragment.loadingProgress
					.setOnClickListener(this.fragment.retryClickListener);
			this.fragment.listView.setVisibility(View.GONE);
			return;
		}
		case 4: {
			// refresh on every third timer tick
			if (this.fragment.refreshTickCount == 3) {
				// A hidden fragment defers the reload through markPendingRefresh instead of
				// loading off-screen. The timer is reset either way.
				if (this.fragment.isVisibleToUser) {
					Logger.info(this.fragment.logTag, "micount=="
							+ this.fragment.refreshTickCount + "refresh...");
					this.fragment.adapter.refresh();
				} else {
					this.fragment.markPendingRefresh();
					Logger.info(this.fragment.logTag,
							"refresh wait....");
				}
				this.fragment.initTimer();
				return;
			}
			// For example, a count of 2 becomes 3 on this tick, and the next tick triggers the
			// refresh.
			++this.fragment.refreshTickCount;
			return;
		}
		case 9030: {
			this.fragment.updateRoomList();
		}
		}
	}
}
