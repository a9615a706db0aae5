/*
 * Builds a ViewPager over the photo list. PhotoPagerAdapter makes the pages,
 * PhotoPageChangeListener keeps the counter, and one ImageLoader, sized to the screen's short
 * side, loads web photos. The adapter and listeners reach the photos, the loader and the counter
 * through the activity's package-level fields. Those fields must therefore be set in onCreate
 * before the pager gets its adapter. onDestroy nulls the loader, and the adapter checks for that
 * before loading.
 */
package com.galmeto.meshow.imageviewer;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.model.PhotoInfo;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * Shows photos ("photos", a list of PhotoInfo) full screen, one page each, starting at
 * "viewStart". A tap closes the viewer. Unless "recycle" is false the decoded photos are dropped
 * on leaving.
 */
public class NewPhotoViewer extends Activity {

	ArrayList<PhotoInfo> photos;
	ImageLoader imageLoader;
	TextView indexText;
	private boolean recycle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_photo_viewer);
		photos = (ArrayList<PhotoInfo>) getIntent().getSerializableExtra("photos");
		// A missing extra gives an empty list, so the adapter still works with 0 pages and the
		// counter shows 1/0.
		if (photos == null) {
			photos = new ArrayList<PhotoInfo>();
		}
		recycle = getIntent().getBooleanExtra("recycle", true);
		int start = getIntent().getIntExtra("viewStart", 0);
		// Example: viewStart 5 with 3 photos is out of range and falls back to the first photo.
		if (start < 0 || start >= photos.size()) {
			start = 0;
		}
		imageLoader = new ImageLoader(this, AppPaths.screenShortSide, AppPaths.screenShortSide);
		// Photos go to a cache named picture, the same config the room list adapter uses.
		ImageCacheConfig cache = new ImageCacheConfig("picture");
		cache.cacheDir = ImageCacheFactory.getCacheDir(this);
		imageLoader.setImageDisplayer(new ImageDisplayer(this, cache));
		imageLoader.setLoadingImage(R.drawable.kk_logo);

		indexText = (TextView) findViewById(R.id.photo_index);
		ViewPager pager = (ViewPager) findViewById(R.id.photo_pager);
		pager.setAdapter(new PhotoPagerAdapter(this));
		pager.setOnPageChangeListener(new PhotoPageChangeListener(this));
		pager.setCurrentItem(start);
		// The counter is set directly for the start page instead of relying on the page change
		// listener.
		showIndex(start);
	}

	final void showIndex(int position) {
		// Example: position 0 of 4 photos shows 1/4.
		indexText.setText((position + 1) + "/" + photos.size());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// With recycle false the displayer's cache is left as it is; the loader reference is
		// dropped either way.
		if (imageLoader != null && recycle) {
			imageLoader.getImageDisplayer().clearCache();
		}
		imageLoader = null;
	}
}
