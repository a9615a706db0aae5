/*
 * Builds each page on demand as a fresh ImageView that fits the whole photo and closes the viewer
 * on a tap. The page is removed again when the pager destroys it. The view itself is the page key,
 * which isViewFromObject compares by identity.
 */
package com.galmeto.meshow.imageviewer;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmeto.meshow.model.PhotoInfo;

/**
 * One full-screen page per photo. A web photo is loaded; a local file is decoded.
 */
final class PhotoPagerAdapter extends PagerAdapter {
	final NewPhotoViewer viewer;

	PhotoPagerAdapter(NewPhotoViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final int getCount() {
		return viewer.photos.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(viewer);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.setOnClickListener(new PhotoTapListener(viewer));
		PhotoInfo photo = viewer.photos.get(position);
		// The full photo is preferred and the thumbnail is the fallback; with neither, the page
		// stays empty.
		String url = photo.getPhotoUrl() != null ? photo.getPhotoUrl() : photo.getThumbUrl();
		if (url != null) {
			// A url starting with http, including https, goes through the cached loader; anything
			// else is treated as a file path and decoded with BitmapFactory.decodeFile.
			if (url.startsWith("http")) {
				// The loader is null after onDestroy, so a page built that late is left blank.
				if (viewer.imageLoader != null) {
					viewer.imageLoader.loadImage(url, image);
				}
			} else {
				image.setImageBitmap(BitmapFactory.decodeFile(url));
			}
		}
		container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return image;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
