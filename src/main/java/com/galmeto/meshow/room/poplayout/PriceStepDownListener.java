/*
 * Serves as a click listener on a bid control for one CarParkInfo slot. Each click writes the
 * raised bid to priceView as both its Integer tag and its text with the money suffix.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.CarParkInfo;

/**
 * Adds getPriceStep() to the bid, the same as PriceStepUpListener.
 */
final class PriceStepDownListener implements View.OnClickListener {
	private final TextView priceView;
	private final CarParkInfo park;
	private final RoomInfoPopup panel;
	
	PriceStepDownListener(final RoomInfoPopup panelIn, 
			final TextView priceViewIn, final CarParkInfo parkIn) {
		this.panel = panelIn;
		this.priceView = priceViewIn;
		this.park = parkIn;
	}

	@Override
	public final void onClick(final View v) {
		if(priceView.getTag() == null || !(priceView.getTag() instanceof Integer)) {
			return;
		}
		
		// The base value comes from the clicked view's tag; for example, 120 with a step of 10
		// gives 130.
		int seatPrice = (Integer) v.getTag();
		int price = seatPrice + park.getPriceStep();
		priceView.setTag(price);
		priceView.setText(price + panel.context.getString(R.string.kk_money));
	}
}
