package com.galmeto.meshow.room;

import android.view.animation.Animation;

/**
 * After the lucky-star list faded out, its animation is dropped so the list shows at once next
 * time.
 */
final class LuckyStarHideAnimationListener implements Animation.AnimationListener {
	final ChatRoomMessageHandler handler;

	LuckyStarHideAnimationListener(ChatRoomMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		handler.room.luckyStarList.clearAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
