package com.galmeto.meshow.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images in ImageViews: a bitmap in the memory cache is shown at once; otherwise the loading
 * image is shown while a worker thread reads the disk cache or calls decodeBitmap, and the result
 * is shown on the main thread if the view still wants the same data.
 */
public abstract class ImageLoader3 {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	static final Handler mainHandler = new Handler(Looper.getMainLooper());

	protected Context context;
	private ImageDisplayer imageDisplayer;
	private ImageLoadListener loadListener;
	private int loadingImage;
	/** The data each view waits for; touched on the main thread only. */
	private final WeakHashMap<ImageView, Object> pending = new WeakHashMap<ImageView, Object>();

	protected ImageLoader3(Context context) {
		this.context = context;
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setImageDisplayer(ImageDisplayer imageDisplayer) {
		this.imageDisplayer = imageDisplayer;
	}

	public ImageDisplayer getImageDisplayer() {
		return imageDisplayer;
	}

	public void setImageLoadListener(ImageLoadListener listener) {
		loadListener = listener;
	}

	ImageLoadListener getImageLoadListener() {
		return loadListener;
	}

	public void loadImage(Object data, ImageView view) {
		loadImage(data, loadingImage, view);
	}

	/**
	 * resId is shown while loading and handed to onLoadResult; 0 leaves the view as it is.
	 */
	public void loadImage(Object data, int resId, ImageView view) {
		if (view == null) {
			return;
		}
		if (data == null || String.valueOf(data).length() == 0) {
			pending.remove(view);
			if (resId != 0) {
				view.setImageResource(resId);
			}
			return;
		}
		Bitmap bitmap = imageDisplayer != null ? imageDisplayer.getBitmap(String.valueOf(data)) : null;
		if (bitmap != null) {
			pending.remove(view);
			onLoadResult(view, bitmap, resId, data);
			return;
		}
		Object waiting = pending.get(view);
		if (waiting != null && waiting.equals(data)) {
			return;
		}
		if (resId != 0) {
			view.setImageResource(resId);
		}
		pending.put(view, data);
		executor.execute(new ImageLoadTask(this, data, view, resId));
	}

	/**
	 * Makes the bitmap for the data; runs on a worker thread. Null when it cannot be had.
	 */
	protected abstract Bitmap decodeBitmap(Object data);

	protected void onLoadResult(ImageView view, Bitmap result, int resId, Object data) {
		if (view != null && result != null) {
			view.setImageBitmap(result);
			if (loadListener != null) {
				loadListener.onImageLoaded(view);
			}
		}
	}

	/**
	 * Forgets the loads still running, so their results are not shown.
	 */
	public void release() {
		pending.clear();
	}

	/**
	 * A skipped load only frees the view, so a later loadImage of the same data starts again.
	 */
	final void deliver(ImageView view, Bitmap bitmap, int resId, Object data, boolean skipped) {
		if (pending.get(view) != data) {
			return;
		}
		pending.remove(view);
		if (!skipped) {
			onLoadResult(view, bitmap, resId, data);
		}
	}
}
