/*
 * Handles the play button of a dynamic item through the list activity's shared playbackControl.
 * Media type 3 goes to an external video viewer. Other types start, stop or pause audio, depending
 * on whether the tapped item is the one the player already holds. Tapping a different item stops
 * the current one before the player takes the new item.
 */
package com.galmeto.meshow.dynamic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmeto.meshow.model.DynamicItem;

final class DynamicActionClickListener implements View.OnClickListener {
    DynamicActionClickListener(UserDynamicList activity) {
        this.activity = activity;
    }

    final UserDynamicList activity;
    @Override
    public final void onClick(View v) {
		if (v.getTag() != null) {
			DynamicItem dItem = (DynamicItem) v.getTag();
			if (dItem.getMediaType() == 3) {
				// Video items are handed to an external player
				activity.playbackControl.stop();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(dItem.getMediaUrl()), "video/*");
				// If no app can play the video, the exception is printed and the tap has no
				// effect.
				try {
					activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else if (activity.playbackControl != null) {
				if (activity.playbackControl.getCurrentItem() != null
						&& activity.playbackControl.getCurrentItem() == dItem) {
					// Taps on the current item while it is still preparing are ignored.
					if (!activity.playbackControl.isPreparing()) {
						// Type 4 pauses and resumes in place, while other types toggle between
						// stop and start.
						if (dItem.getMediaType() == 4) {
							if (activity.playbackControl.isPlaying()) {
								activity.playbackControl.togglePause();
							} else {
								if (activity.playbackControl.isPaused()) {
									activity.playbackControl.togglePause();
								} else
									activity.playbackControl.start();
							}
						} else {
							if (activity.playbackControl.isPlaying()) {
								activity.playbackControl.stop();
							} else
								activity.playbackControl.start();
						}
					}
				} else {
					if (activity.playbackControl.isPlaying()) {
						activity.playbackControl.stop();
					}

					// If the old item is still preparing, it is switched to its stopped look
					// before the player takes the new item.
					if (activity.playbackControl.isPreparing()
							&& activity.playbackControl.getCurrentItem() != null) {
						activity.playbackControl.getCurrentItem().showStopped();
					}
					// The current item is set before the data source, so later taps on this item
					// match it by identity.
					activity.playbackControl.setCurrentItem(dItem);
					activity.playbackControl.setDataSource(dItem.getMediaUrl());
					activity.playbackControl.start();
				}
			}
		}
	}

}
