/*
 * Pages a list of cars two per page for a ViewPager. Each page inflates one layout with two slots,
 * binds a car to each, and starts the thumbnail and icon loads. Selection is shared with
 * CarItemClickListener through selectedCar and selectedView. Built pages are cached until release.
 */
package com.galmeto.meshow.room.poplayout;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

final class CarPagerAdapter extends PagerAdapter {
	private final String tag = "CarAdapter";
	private ArrayList cars;
	/**
	 * Set only through setPageCount and not derived from cars; for 5 cars the caller must set 3.
	 */
	private int pageCount;
	final int highlightColor = Color.parseColor("#9ACA00");
	/**
	 * Holds pages in creation order, so views.get(position) is the page for position as long as
	 * pages are first built in ascending order.
	 */
	private ArrayList views;
	Car selectedCar;
	View selectedView;
	final RoomInfoPopup panel; 
	
	CarPagerAdapter(final RoomInfoPopup panelIn, final ArrayList carIn) {
		this.panel = panelIn;
		this.cars = carIn;
		this.views = new ArrayList();
	}
	
	private void bindCarItem(final View itemView, final Car car) {
		Logger.verbose(tag, "setCarInfo " + car + "  " + itemView);
		// A missing car leaves the slot INVISIBLE so it keeps its space, as with the right slot on
		// the last page of an odd-sized list.
		if(car == null || itemView == null) {
			itemView.setVisibility(View.INVISIBLE);
			return;
		}
		
		// Matching uses equals, so a page rebuilt after a selection shows it highlighted again.
		if (car.equals(selectedCar)) {
			itemView.setBackgroundColor(highlightColor);
		} else {
			itemView.setBackgroundColor(Color.WHITE);
		}
		itemView.setOnClickListener(new CarItemClickListener(this, car, itemView));
		
		ImageView carThumbImg = (ImageView) itemView.findViewById(R.id.car_thumb);
		String thumbUrl = car.thumbUrl;
		if (!TextUtils.isEmpty(thumbUrl)) {
			CarThumbLoadTask task = new CarThumbLoadTask(this, carThumbImg);
			carThumbImg.setTag(task);
			task.execute(new String[]{thumbUrl});
		}
		
		((TextView) itemView.findViewById(R.id.car_name)).setText(car.name);
		
		ImageView carTypeImg = (ImageView) itemView.findViewById(R.id.car_icon);
		String iconUrl = car.iconUrl;
		if (!TextUtils.isEmpty(iconUrl)) {
			CarIconLoadTask task = new CarIconLoadTask(this, carTypeImg);
			carTypeImg.setTag(task);
			task.execute(new String[]{iconUrl});
		}
	}
	
	final Car getSelectedCar() {
		return this.selectedCar;
	}
	
	final void setPageCount(final int count) {
		this.pageCount = count;
	}
	
	/**
	 * Afterwards getCount returns 0, and instantiateItem returns null because cars is null.
	 */
	public final void release() {
		Logger.verbose(tag, "destroy");
		this.pageCount = 0;
		this.cars = null;
		this.views.clear();
		this.selectedCar = null;
		this.selectedView = null;
	}

	@Override
	public final void destroyItem(final View container, final int position, final Object object) {
		Logger.verbose(tag, "destroyItem:" + position);
		Logger.info(tag, "mViews  size:" + views.size());
	}

	@Override
	public final int getCount() {
		return pageCount;
	}
	
	@Override
	public final Object instantiateItem(final View container, final int position) {
		Logger.verbose(tag, "instantiateItem:" + position);
		Car leftSlot = null;
		Car rightSlot = null;
		
		if (cars == null || cars.size() == 0) {
			Logger.error(tag, "data error");
			return null;
		}
		
		if (position < views.size()) {
			return views.get(position);
		}
		View carItem = LayoutInflater.from(this.panel.context).inflate(R.layout.kk_room_grab_park_car_item, null);
		// Page p holds cars 2p and 2p+1. With 5 cars, page 2 gets index 4 on the left and nothing
		// on the right.
		if (position * 2 < cars.size()) {
			leftSlot = (Car) cars.get(position * 2);
		} 
		if (position * 2 + 1 < cars.size()) {
			rightSlot = (Car) cars.get(position * 2 + 1);
		}
		
		Logger.info(tag, "init car info");
		Logger.info(tag, "carItem.findViewById(R.id.item1)=" + carItem.findViewById(R.id.item1));
		bindCarItem(carItem.findViewById(R.id.item1).findViewById(R.id.bound_wrap), leftSlot);
		bindCarItem(carItem.findViewById(R.id.item2).findViewById(R.id.bound_wrap), rightSlot);
		
		((ViewPager) container).addView(carItem);
		views.add(carItem);
		return carItem;
	}

	@Override
	public final boolean isViewFromObject(final View view, final Object object) {
		return view == object;
	}
}
