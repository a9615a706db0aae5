package com.galmeto.meshow.dynamic;

import android.content.Intent;
import android.view.View;

import com.galmeto.meshow.imageviewer.NewPhotoViewer;
import com.galmeto.meshow.model.PhotoInfo;

import java.util.ArrayList;

/**
 * The photo of the dynamic: shown full screen in the photo viewer.
 */
final class PhotoClickListener implements View.OnClickListener {
	final MessageDetailedImage activity;

	PhotoClickListener(MessageDetailedImage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String url = activity.userDynamic.getBigImageUrl() != null ? activity.userDynamic.getBigImageUrl()
				: activity.userDynamic.getImageUrl();
		// A level-up post shows a fixed picture, and a post without a picture has nothing to open.
		if (url == null || activity.contentTruncated) {
			return;
		}
		ArrayList<PhotoInfo> photos = new ArrayList<PhotoInfo>();
		PhotoInfo photo = new PhotoInfo();
		photo.setPhotoUrl(url);
		photo.setThumbUrl(activity.userDynamic.getImageUrl());
		photos.add(photo);
		Intent intent = new Intent(activity, NewPhotoViewer.class);
		intent.putExtra("photos", photos);
		intent.putExtra("viewStart", 0);
		activity.startActivity(intent);
	}
}
