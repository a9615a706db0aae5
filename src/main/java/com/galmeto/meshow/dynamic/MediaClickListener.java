package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.meshow.R;

/**
 * The play button of a photo with audio.
 */
final class MediaClickListener implements View.OnClickListener {
	final MessageDetailedImage activity;

	MediaClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A photo with audio pauses and resumes.
		if (activity.mediaController == null || activity.mediaController.isPreparing()) {
			return;
		}
		if (activity.mediaController.isPlaying()) {
			activity.mediaController.pause();
			activity.playIcon.setImageResource(R.drawable.kk_dynamic_details_shuoshuo_play);
		} else {
			activity.mediaController.start();
			activity.playIcon.setImageResource(R.drawable.kk_dynamic_details_shuoshuo_pause);
		}
	}
}
