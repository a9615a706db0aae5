/*
 * Handles a tap on an entry of the user's dynamic list, where the tapped view's tag carries the
 * DynamicItem; views without a tag are ignored. Audio-or-video entries act on the activity's
 * shared playback control, while entries with both image URLs open NewPhotoViewer showing just
 * that image.
 */
package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.PhotoInfo;

import java.util.ArrayList;

final class UserDynamicListPhotoClickListener implements View.OnClickListener {
    UserDynamicListPhotoClickListener(UserDynamicList activity) {
        this.activity = activity;
    }
	final UserDynamicList activity;
	@Override
	public final void onClick(View v) {
		if (v.getTag() != null) {
			final DynamicItem dItem = (DynamicItem) v.getTag();

			// Media type 4: a tap only stops playback, and only when this same item is playing and
			// not preparing. No viewer opens.
			if (dItem.getMediaType() == 4) {
				// Compares with == so that only the very DynamicItem instance being played counts;
				// an equal but separate item leaves playback running.
				if (activity.playbackControl != null && activity.playbackControl.getCurrentItem() != null && activity.playbackControl.getCurrentItem() == dItem
						&& !activity.playbackControl.isPreparing() && activity.playbackControl.isPlaying()) {
					activity.playbackControl.stop();
				}
			} else if (null != dItem.getPhotoUrl() && null != dItem.getThumbUrl()) {
				// Reached only when both URLs are non-null, so an item missing either URL does
				// nothing on tap.
				ArrayList<PhotoInfo> photos;
				photos = new ArrayList<PhotoInfo>();
				final PhotoInfo photoInfo = new PhotoInfo();
				photoInfo.setPhotoUrl(dItem.getPhotoUrl());
				photoInfo.setThumbUrl(dItem.getThumbUrl());
				photos.add(photoInfo);
				Intent intent = new Intent(activity,
						NewPhotoViewer.class);
				intent.putExtra("photos", photos);
				// The list holds one photo, so viewStart is always 0.
				intent.putExtra("viewStart", photos.indexOf(photoInfo));
				activity.startActivity(intent);
			}
		}
	}

}
