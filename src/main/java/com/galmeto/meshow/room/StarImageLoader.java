package com.galmeto.meshow.room;

import android.widget.ImageView;

import com.galmeto.meshow.util.image.ImageLoader;

/**
 * The gift icons of the star rank: a placeholder shows until the icon is loaded.
 */
final class StarImageLoader {
	private final ImageLoader loader;
	private int placeholder;

	StarImageLoader(ImageLoader loader) {
		this.loader = loader;
	}

	final void setPlaceholder(int resId) {
		placeholder = resId;
	}

	final void display(String url, ImageView view) {
		loader.loadImage(url, placeholder, view);
	}
}
