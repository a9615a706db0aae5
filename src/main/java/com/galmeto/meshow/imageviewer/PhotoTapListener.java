package com.galmeto.meshow.imageviewer;

import android.view.View;

/**
 * A tap on a photo closes the viewer.
 */
final class PhotoTapListener implements View.OnClickListener {
	final NewPhotoViewer viewer;

	PhotoTapListener(NewPhotoViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onClick(View v) {
		viewer.finish();
	}
}
