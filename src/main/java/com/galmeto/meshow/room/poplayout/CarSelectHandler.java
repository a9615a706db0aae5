/*
 * Acts on the car a user picks for parking slot pos. For a slot in state 0 it sends a car message
 * at once with price 0. Otherwise it builds a bid dialog whose price view holds the bid as an
 * Integer tag. PriceStepUpListener raises that bid, ConfirmPriceListener sends it, and
 * CancelDialogListener closes the dialog.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.room.CarParkInfo;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.util.Logger;

final class CarSelectHandler implements CarSelectedListener {
	final int pos;
	final CarParkInfo park;
	final RoomInfoPopup panel;
	
	CarSelectHandler(final RoomInfoPopup panelIn, final CarParkInfo parkIn, final int posIn) {
		this.panel = panelIn;
		this.park = parkIn;
		this.pos = posIn;
	}
	
	@Override
	public final void onCarSelected(final Car car) {
		Logger.verbose(RoomInfoPopup.logTag, "onCarSelected:" + car);
		
		if(park.getState() == 0) {
			String firstCarId = car.carId;
			// Slot numbers in messages are one-based, so pos 0 goes out as 1.
			String msg = ChatMessageFactory.buildCarMessage(pos + 1, 0, firstCarId);
			// With no roomController, the selection is dropped without a message.
			if (panel.roomController != null) {
				panel.roomController.sendMessage(msg);
			}
		} else {
			int curPrice = park.getCurrentPrice();
			Logger.info(RoomInfoPopup.logTag, "park.getState 1 and show price dialog curPrice=" + curPrice);
			final Dialog priceDialog = new Dialog(panel.context, R.style.Theme_KKDialog);
			// Only the buttons close the dialog; outside touches are ignored.
			priceDialog.setCanceledOnTouchOutside(false);
			View dialogView = LayoutInflater.from(panel.context).inflate(
					R.layout.kk_room_grab_seat_dialog, null);
			TextView tv = (TextView) dialogView.findViewById(R.id.sofa_min_price);
			// The opening bid is the current price plus one getPriceStep() step. For example, 100 +
			// 10 gives 110.
			int minPrice = curPrice+park.getPriceStep();
			tv.setText(panel.context.getString(R.string.kk_room_park_car_min_price, minPrice+""));

			TextView priceEdt = (TextView) dialogView.findViewById(R.id.num_edit);
			priceEdt.setText(minPrice + panel.context.getString(R.string.kk_money));
			// The step and confirm listeners read this tag as the bid, not the text.
			priceEdt.setTag(minPrice);
			priceEdt.setOnClickListener(new PriceStepUpListener(this, priceEdt));

			dialogView.findViewById(R.id.cancel_btn).setOnClickListener(new CancelDialogListener(this, priceDialog));

			Button okBtn = (Button) dialogView.findViewById(R.id.ok_btn);
			okBtn.setText(R.string.kk_s_rop_car);
			okBtn.setOnClickListener(new ConfirmPriceListener(this, priceEdt, car, priceDialog));
			priceDialog.setContentView(dialogView);
			priceDialog.show();
		}
	}
}
