package com.galmeto.meshow.main.liveroom;

import android.content.Context;
import android.util.AttributeSet;

import com.galmeto.meshow.match.PullToRefreshForMatch;

/**
 * Pull-to-refresh list container of the home, news and feed screens. The refresh listener runs
 * when a pull is released; setting the last-update text afterwards ends the refresh and shows the
 * text in the header.
 */
public class PullToRefresh extends PullToRefreshForMatch {

	public PullToRefresh(Context context) {
		super(context);
	}

	public PullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(LiveRoomCallback callback) {
		setRefreshListener(new RefreshCallbackListener(callback));
	}

	public void setLastUpdateText(String text) {
		setTipText(text);
	}
}
