package com.galmeto.meshow.room.gift;

/**
 * Told by the renderer when captions start and when the last one has left the strip: the view is
 * shown while it runs and hidden a moment after.
 */
final class MarqueeListener {
	final MarqueeView view;

	MarqueeListener(MarqueeView view) {
		this.view = view;
	}

	final void onStart() {
		view.animating = true;
		view.handler.removeMessages(1);
	}

	final void onFinish() {
		view.animating = false;
		view.handler.sendEmptyMessage(0);
		view.handler.sendEmptyMessageDelayed(1, 1000);
	}
}
