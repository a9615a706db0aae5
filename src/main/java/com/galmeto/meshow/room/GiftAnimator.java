/*
 * Each round is a scale-and-fade AnimationSet on one ImageView, and onAnimationEnd counts the
 * rounds down. While rounds remain it posts a GiftRoundTask, which calls nextRound. giftPlayEnded
 * zeroes the counter, so a task still pending after a stop finds no rounds and does nothing.
 */
package com.galmeto.meshow.room;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.util.image.ImageLoader;

/**
 * Plays a big-gift effect over the video: the gift picture grows and fades, count times (at most
 * 3), then hides. type is the gift's luxury class (1, 2 or 5) and sets how long one round lasts.
 */
public final class GiftAnimator implements Animation.AnimationListener {

	private final ImageView view;
	private final ImageLoader imageLoader;
	private int rounds;

	GiftAnimator(ImageView view) {
		this.view = view;
		// Image size is 120 px times the screen density, and never less than 120.
		this.imageLoader = new ImageLoader(view.getContext(), (int) (120 * Math.max(1, AppPaths.displayDensity)));
	}

	public final void playAnimation(int type, int count, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// Stops any effect already running, so the new one starts with a fresh count.
		giftPlayEnded();
		imageLoader.loadImage(url, view);
		// Clamps count to 1 through 3: a count of 0 or less gives 1 round, and 7 gives 3.
		rounds = Math.max(1, Math.min(count, 3));
		view.setVisibility(View.VISIBLE);
		startRound(type);
	}

	private void startRound(int type) {
		AnimationSet set = new AnimationSet(true);
		ScaleAnimation scale = new ScaleAnimation(0.3f, 1.2f, 0.3f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		set.addAnimation(scale);
		set.addAnimation(new AlphaAnimation(1f, 0f));
		// Type 1 gives 1 s, type 2 gives 2 s, and type 5 or more gives 3 s.
		set.setDuration(type >= 5 ? 3000 : type * 1000L);
		set.setAnimationListener(this);
		view.startAnimation(set);
	}

	/** Stops a running effect at once. */
	public final void giftPlayEnded() {
		rounds = 0;
		view.clearAnimation();
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		rounds--;
		if (rounds > 0) {
			view.post(new GiftRoundTask(this, animation.getDuration()));
		} else {
			view.setVisibility(View.GONE);
		}
	}

	final void nextRound(long duration) {
		if (rounds > 0) {
			// Rebuilds the type from the last duration: 2000 ms gives type 2 and 3000 ms gives
			// type 5, so every round keeps the first round's length.
			startRound(duration >= 3000 ? 5 : (int) (duration / 1000));
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
