/*
 * Holds a copy of a user's car list and draws each row from kk_user_car_item. requestCars queues
 * the request on the activity's carRequester. The reply's list is then handed to refresh, which
 * replaces the rows. Thumbnails come through an ImageLoader backed by the shared picture cache
 * directory. release clears the rows and that cache and drops the context, so the adapter should
 * not draw rows after it.
 */
package com.galmeto.meshow.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.AppPaths;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.util.image.ImageCacheConfig;
import com.galmeto.meshow.util.image.ImageCacheFactory;
import com.galmeto.meshow.util.image.ImageDisplayer;
import com.galmeto.meshow.util.image.ImageLoader;

import java.util.ArrayList;

/**
 * The cars of a user, one row each with the car's picture and name.
 */
final class UserCarsAdapter extends BaseAdapter {
	final UserCars activity;

	private Context context;

	private final ArrayList cars = new ArrayList();

	private ImageLoader imageLoader;

	UserCarsAdapter(UserCars activity, Context context) {
		this.activity = activity;
		this.context = context;
		// The thumbnail size is 60 dp in pixels; at density 2.0 that is 120.
		imageLoader = new ImageLoader(context, (int) (60 * AppPaths.displayDensity));
		ImageCacheConfig config = new ImageCacheConfig("picture");
		config.cacheDir = ImageCacheFactory.getCacheDir(context);
		imageLoader.setImageDisplayer(new ImageDisplayer(context, config));
	}

	/** Asks for the user's cars; a negative park slot keeps the room's park popup out of it. */
	final void requestCars(long userId) {
		ServerTask task = HttpManager.getInstance().buildSetRequest(userId, -1);
		if (task != null) {
			activity.carRequester.enqueue(task);
		}
	}

	final void refresh(ArrayList list) {
		// Copies the elements, so later changes to the caller's list do not change the rows until
		// the next refresh.
		cars.clear();
		cars.addAll(list);
		notifyDataSetChanged();
	}

	final void release() {
		cars.clear();
		if (imageLoader != null) {
			imageLoader.getImageDisplayer().clearCache();
			imageLoader = null;
		}
		// After this, inflating a new row would have no context.
		context = null;
	}

	@Override
	public final int getCount() {
		return cars.size();
	}

	@Override
	public final Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No view holder is used, so both views are looked up again on each bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.kk_user_car_item, null);
		}
		Car car = (Car) cars.get(position);
		((TextView) convertView.findViewById(R.id.car_name)).setText(car.name);
		ImageView thumb = (ImageView) convertView.findViewById(R.id.car_thumb);
		// The default image is set first so a recycled row does not keep the previous car's
		// picture while the new one loads, or when there is no URL.
		thumb.setImageResource(R.drawable.kk_default_img);
		if (imageLoader != null && !TextUtils.isEmpty(car.thumbUrl)) {
			imageLoader.loadImage(car.thumbUrl, thumb);
		}
		return convertView;
	}
}
