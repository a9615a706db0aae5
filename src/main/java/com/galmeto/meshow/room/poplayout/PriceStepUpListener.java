/*
 * Raises the bid in CarSelectHandler's dialog by one price step per tap, keeping the price view's
 * Integer tag and its shown text in agreement.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;

final class PriceStepUpListener implements View.OnClickListener {
	private final TextView priceView;
	private final CarSelectHandler parent;
	
	PriceStepUpListener(final CarSelectHandler parentIn, 
			final TextView priceViewIn) {
		this.parent = parentIn;
		this.priceView = priceViewIn;
	}
	
	@Override
	public final void onClick(final View v) {
		if(priceView.getTag() == null || !(priceView.getTag() instanceof Integer)) {
			return;
		}
		
		// CarSelectHandler sets this listener on priceView itself, so v and priceView are the same
		// view there.
		int seatPrice = (Integer) v.getTag();
		// Each click raises the bid by getPriceStep(). For example, 110 goes to 120.
		int price = seatPrice + parent.park.getPriceStep();
		priceView.setTag(price);
		priceView.setText(price + parent.panel.context.getString(R.string.kk_money));
	}
}
