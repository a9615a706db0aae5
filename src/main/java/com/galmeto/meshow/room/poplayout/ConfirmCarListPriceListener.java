/*
 * Sends the bid held in a price view's Integer tag for parking slot pos, naming the first car of
 * the given list, then closes the dialog.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.net.socket.ChatMessageFactory;
import com.galmeto.meshow.shop.Car;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

final class ConfirmCarListPriceListener implements View.OnClickListener {
	private final Dialog dialog;
	private final TextView priceView;
	private final ArrayList cars;
	private final int pos;
	private final RoomInfoPopup panel;
	
	ConfirmCarListPriceListener(final RoomInfoPopup panelIn, 
			final TextView priceViewIn, final int posIn, 
			final ArrayList carsIn, final Dialog dialogIn) {
		this.panel = panelIn;
		this.priceView = priceViewIn;
		this.pos = posIn;
		this.cars = carsIn;
		this.dialog = dialogIn;
	}
	@Override
	public final void onClick(final View v) {
		// A missing or non-Integer tag ignores the click and leaves the dialog open.
		if(priceView.getTag() == null || !(priceView.getTag() instanceof Integer)) {
			return;
		}
		
		int price = (Integer) priceView.getTag();
		Logger.info(RoomInfoPopup.logTag, "setPrice = " + price);
		// cars must hold at least one car; only element 0 is sent.
		String firstCarId = ((Car)cars.get(0)).carId;
		String msg = ChatMessageFactory.buildCarMessage(pos + 1, price, firstCarId);
		// The dialog is dismissed even when no roomController is there to send the message.
		if (panel.roomController != null) {
			panel.roomController.sendMessage(msg);
		}
		dialog.dismiss();
	}
}
