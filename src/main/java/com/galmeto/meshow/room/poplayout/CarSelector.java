/*
 * Shows a dialog for picking one of the user's cars, two cars per page in a pager with one
 * indicator dot per page. show builds the dialog and its views when none exist, wires the page,
 * cancel and OK listeners, then shows it. The dismiss listener clears cars, the selected-car
 * listener and the dot layout, so setCars and setSelectedListener have to be called again before
 * each show, and the next show builds a fresh dialog.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.meshow.R;

import java.util.ArrayList;

final class CarSelector {
	CarSelector(RoomInfoPopup outerParkPopup) {
		super();
		this.owner = outerParkPopup;
		this.logTag = "RoomCarSelector";
	}
	
	/**
	 * Raw list of cars; CarPagerAdapter gets it as is, and show does nothing while it is null or
	 * empty.
	 */
	ArrayList cars;
	int currentIndex;
	Dialog dialog;
	LinearLayout indexLayout;
	ViewPager carPager;
	CarPagerAdapter adapter;
	CarSelectedListener selectedListener;
	private final String logTag;
	final RoomInfoPopup owner;

	public final void show() {
		if ((this.cars == null) || (this.cars.size() == 0)) {
			return;
		}
		// The views are built on the first show and again after a dismiss has cleared them.
		if ((this.dialog == null) || (this.indexLayout == null)) {
			this.currentIndex = 0;
			this.dialog = new Dialog(this.owner.context, R.style.Theme_KKDialog);
			this.dialog.setCanceledOnTouchOutside(false);
			this.dialog.setOnDismissListener(new CarSelectorDismissListener(this));
			View dialogView = LayoutInflater.from(this.owner.context)
					.inflate(R.layout.kk_room_grab_park_car_selector, null);
			// two cars per page
			int pageNum = 0;
			// Rounds up so an odd last car gets its own page: 5 cars give 5 / 2 + 1 = 3 pages, 4
			// cars give 2.
			if (this.cars.size() % 2 == 0) {
				pageNum = this.cars.size() / 2;
			} else {
				pageNum = this.cars.size() / 2 + 1;
			}
			this.indexLayout = ((LinearLayout) dialogView.findViewById(R.id.idx_layout));
			for (int i = 0; i < pageNum; i++) {
				ImageView indexView = RoomInfoPopup.createImageView(this.owner);
				if (i == this.currentIndex) {
					indexView.setImageResource(R.drawable.kk_gift_pop_idx_selected);
				} else {
					indexView.setImageResource(R.drawable.kk_gift_pop_idx_normal);
				}
				this.indexLayout.addView(indexView);
			}
			this.carPager = ((ViewPager) dialogView.findViewById(R.id.cars_selector));
			this.carPager.setOnPageChangeListener(new CarPageChangeListener(this));
			this.adapter = new CarPagerAdapter(this.owner, this.cars);
			// The adapter's page count has to match the number of dots, or CarPageChangeListener
			// will index dots that don't exist.
			this.adapter.setPageCount(pageNum);
			this.carPager.setAdapter(this.adapter);
			dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new CarCancelClickListener(this));
			dialogView.findViewById(R.id.ok_btn).setOnClickListener(new CarOkClickListener(this));
			this.dialog.setContentView(dialogView);
		}
		this.dialog.show();
	}

	public final void setSelectedListener(CarSelectedListener carSelectedListener) {
		this.selectedListener = carSelectedListener;
	}

	public final void setCars(ArrayList cars) {
		this.cars = cars;
	}
}
