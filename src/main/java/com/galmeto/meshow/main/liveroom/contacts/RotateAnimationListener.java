/*
 * Stops the loading spinner of GroupSearch once its loadingStopped flag is set. The check runs
 * only when the animation repeats, so the current rotation finishes first.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.RotateAnimation;

final class RotateAnimationListener
	implements AnimationListener
{
	final RotateAnimation animation;
	final GroupSearch groupSearch;
	RotateAnimationListener(GroupSearch groupsearch, RotateAnimation ani)
	{
		groupSearch = groupsearch;
		animation = ani;
	}

	public final void onAnimationEnd(Animation animation)
	{
		
	}

	public final void onAnimationRepeat(Animation animation)
	{
		if(groupSearch.loadingStopped)
		{
			// Cancels the animation passed at construction and detaches it from loadingIcon.
			RotateAnimationListener.this.animation.cancel();
			groupSearch.loadingIcon.setAnimation(null);
		}
	}

	public final void onAnimationStart(Animation animation)
	{
		
	}
}
