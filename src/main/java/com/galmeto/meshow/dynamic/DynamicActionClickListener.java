package com.galmeto.meshow.dynamic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galmeto.meshow.model.DynamicItem;

final class DynamicActionClickListener implements View.OnClickListener {
    DynamicActionClickListener(UserDynamicList outerClass) {
        this.outerClass = outerClass;
    }

    final UserDynamicList outerClass;
    @Override
    public final void onClick(View v) {
		if (v.getTag() != null) {
			DynamicItem dItem = (DynamicItem) v.getTag();
			if (dItem.getMediaType() == 3) {
				// Video items are handed to an external player
				outerClass.playbackControl.stop();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(dItem.getMediaUrl()), "video/*");
				try {
					outerClass.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			} else if (outerClass.playbackControl != null) {
				// Tapping the item already loaded toggles it; nothing happens while it is still
				// preparing.
				if (outerClass.playbackControl.getCurrentItem() != null
						&& outerClass.playbackControl.getCurrentItem() == dItem) {
					if (!outerClass.playbackControl.isPreparing()) {
						// Media type 4 pauses and resumes in place; other types stop and start
						// again.
						if (dItem.getMediaType() == 4) {
							if (outerClass.playbackControl.isPlaying()) {
								outerClass.playbackControl.togglePause();
							} else {
								if (outerClass.playbackControl.isPaused()) {
									outerClass.playbackControl.togglePause();
								} else
									outerClass.playbackControl.start();
							}
						} else {
							if (outerClass.playbackControl.isPlaying()) {
								outerClass.playbackControl.stop();
							} else
								outerClass.playbackControl.start();
						}
					}
				} else {
					// A different item: stop the current one, clear the old item's state if it was
					// still preparing, then load and start the new source.
					if (outerClass.playbackControl.isPlaying()) {
						outerClass.playbackControl.stop();
					}

					if (outerClass.playbackControl.isPreparing()
							&& outerClass.playbackControl.getCurrentItem() != null) {
						outerClass.playbackControl.getCurrentItem().showStopped();
					}
					outerClass.playbackControl.setCurrentItem(dItem);
					outerClass.playbackControl.setDataSource(dItem.getMediaUrl());
					outerClass.playbackControl.start();
				}
			}
		}
	}

}
