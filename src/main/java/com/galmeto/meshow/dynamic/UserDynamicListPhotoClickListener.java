package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.model.DynamicItem;
import com.galmeto.meshow.model.PhotoInfo;

import java.util.ArrayList;

final class UserDynamicListPhotoClickListener implements View.OnClickListener {
    UserDynamicListPhotoClickListener(UserDynamicList outerClass) {
        this.outerClass = outerClass;
    }
	final UserDynamicList outerClass;
	@Override
	public final void onClick(View v) {
		if (v.getTag() != null) {
			final DynamicItem dItem = (DynamicItem) v.getTag();

			// Media type 4: a tap only stops playback, and only when this same item is playing and
			// not preparing. No viewer opens.
			if (dItem.getMediaType() == 4) {
				if (outerClass.playbackControl != null && outerClass.playbackControl.getCurrentItem() != null && outerClass.playbackControl.getCurrentItem() == dItem
						&& !outerClass.playbackControl.isPreparing() && outerClass.playbackControl.isPlaying()) {
					outerClass.playbackControl.stop();
				}
			} else if (null != dItem.getPhotoUrl() && null != dItem.getThumbUrl()) {
				ArrayList<PhotoInfo> photos;
				photos = new ArrayList<PhotoInfo>();
				final PhotoInfo photoseInfo = new PhotoInfo();
				photoseInfo.setPhotoUrl(dItem.getPhotoUrl());
				photoseInfo.setThumbUrl(dItem.getThumbUrl());
				photos.add(photoseInfo);
				Intent intent = new Intent(outerClass,
						NewPhotoViewer.class);
				intent.putExtra("photos", photos);
				// The list holds one photo, so viewStart is always 0.
				intent.putExtra("viewStart", photos.indexOf(photoseInfo));
				outerClass.startActivity(intent);
			}
		}
	}

}
