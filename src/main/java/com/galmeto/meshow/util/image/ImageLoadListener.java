package com.galmeto.meshow.util.image;

import android.widget.ImageView;

/**
 * Told when a loaded bitmap is shown, and asked before a load runs whether its image has left the
 * visible rows, in which case the load is skipped.
 */
public interface ImageLoadListener {
	void onImageLoaded(ImageView imageView);

	boolean isOutOfVisibleRange(String url);
}
