/*
 * Moves the pull-to-refresh header back by a given distance over 700 ms, one frame at a time, by
 * posting itself on the view. The Scroller's X axis carries the distance, and each frame passes
 * the change since the previous frame to movePull.
 */
package com.galmeto.meshow.match;

import android.content.Context;
import android.widget.Scroller;

final class MatchPullScrollRunnable implements Runnable
{
	final PullToRefreshForMatch view;
	private Scroller scroller;
	private int lastX;

	public MatchPullScrollRunnable(PullToRefreshForMatch view)
	{
		this.view = view;
		Context context = view.getContext();
		scroller = new Scroller(context);
	}

	public final void smoothScrollTo(int newY)
	{
		if (newY == 0)
		{
			// A target of 0 becomes -1, so the scroll still covers one pixel.
			newY = -1;
		}
		view.removeCallbacks(this);
		lastX = 0;
		scroller.startScroll(0, 0, -newY, 0, 700);
		view.canPullDown = true;
		view.post(this);
	}

	@Override
	public final void run()
	{
		boolean canPullDown = true;
		if (Math.abs(view.pullOffset) == view.refreshHeight)
		{
			canPullDown = false;
		}

		Scroller scroller = this.scroller;
		boolean continueScroll = scroller.computeScrollOffset();
		int newX = scroller.getCurrX();
		// With newY 100, currX runs from 0 to -100, so the per-frame differences add up to 100.
		int diff = lastX - newX;
		view.movePull(diff, canPullDown);
		view.updateHeader();
		if (continueScroll)
		{
			lastX = newX;
			view.post(this);
		}
		else
		{
			// Pulling down is allowed again unless the offset ended exactly at refreshHeight.
			view.canPullDown = canPullDown;
			view.removeCallbacks(this);
		}
	}
}
