/*
 * Confirms a bid from CarSelectHandler's dialog. The price view's Integer tag becomes the price in
 * a car message for the handler's slot and chosen car, and then the dialog closes.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.util.Logger;

final class ConfirmPriceListener implements View.OnClickListener {
	private final Dialog dialog;
	private final TextView priceView;
	private final Car car;
	private final CarSelectHandler parent;
	
	ConfirmPriceListener(final CarSelectHandler parentIn, 
			final TextView priceViewIn,
			final Car carIn,
			final Dialog dialogIn) {
		this.parent = parentIn;
		this.priceView = priceViewIn;
		this.car = carIn;
		this.dialog = dialogIn;
	}
	
	@Override
	public final void onClick(final View v) {
		// Without an Integer tag, the click does nothing and the dialog stays open.
		if(priceView.getTag() == null || !(priceView.getTag() instanceof Integer)) {
			return;
		}
		
		int price = (Integer) priceView.getTag();
		Logger.info(RoomInfoPopup.logTag, "setPrice = " + price);
		String firstCarId = car.carId;
		// The slot is sent one-based, so pos 2 goes out as 3.
		String msg = ChatMessageFactory.buildCarMessage(parent.pos + 1, price, firstCarId);
		if (parent.panel.roomController != null) {
			parent.panel.roomController.sendMessage(msg);
		}
		dialog.dismiss();
	}
}
