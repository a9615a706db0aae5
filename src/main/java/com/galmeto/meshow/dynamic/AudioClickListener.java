package com.galmeto.meshow.dynamic;

import android.view.View;

/**
 * The play button of an audio dynamic.
 */
final class AudioClickListener implements View.OnClickListener {
	final MessageDetailedImage activity;

	AudioClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Audio dynamics play from the start and stop on the next tap.
		if (activity.mediaController == null) {
			return;
		}
		if (activity.mediaController.isPlaying() || activity.mediaController.isPreparing()) {
			activity.mediaController.stop();
		} else {
			activity.mediaController.start();
		}
	}
}
