package com.galmeto.meshow.room;

/**
 * Starts the next round of a gift effect after the last one ended.
 */
final class GiftRoundTask implements Runnable {
	final GiftAnimator animator;
	final long duration;

	GiftRoundTask(GiftAnimator animator, long duration) {
		this.animator = animator;
		this.duration = duration;
	}

	@Override
	public final void run() {
		animator.nextRound(duration);
	}
}
