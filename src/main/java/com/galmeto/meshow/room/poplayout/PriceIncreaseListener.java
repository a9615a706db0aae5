/*
 * Raises the grab offer in the seat dialog by one level per tap on the price text. The level is
 * kept in the text view's tag, and the text shows the level times the per-level price followed by
 * the currency string.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.widget.TextView;

import com.galmeto.meshow.R;

 final class PriceIncreaseListener implements View.OnClickListener {
	

	final SeatClickListener parent;
	final TextView priceView;
	final long price;

	PriceIncreaseListener(SeatClickListener outerSeatInfosPop, TextView textView, long price) {
		this.parent = outerSeatInfosPop;
		this.priceView = textView;
		this.price = price;
	}

	@Override
	public final void onClick(View view) {
		if ((this.priceView.getTag() != null) && ((this.priceView.getTag() instanceof Integer))) {
			// Example: tag 3 with price 50 becomes level 4, text "200" plus currency, and tag 4,
			// which GrabConfirmListener later sends.
			int mLevel = ((Integer) this.priceView.getTag()).intValue() + 1;
			long mLevelPrice = mLevel * this.price;
			this.priceView.setText(mLevelPrice + this.parent.owner.context.getString(R.string.kk_money));
			this.priceView.setTag(Integer.valueOf(mLevel));
		}
	}
}
