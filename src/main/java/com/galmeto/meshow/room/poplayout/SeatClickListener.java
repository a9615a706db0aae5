/*
 * Opens the seat-grab dialog when a seat is tapped on tab 2 of the room info popup. The tag on the
 * tapped view is the seat's index in the shared seat list. The dialog shows the minimum price, a
 * tappable price raised one level per tap, and OK and cancel buttons. OK sends the grab request;
 * cancel closes the dialog.
 */
package com.galmeto.meshow.room.poplayout;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.RoomSeat;
import com.galmeto.meshow.util.Logger;

final class SeatClickListener implements View.OnClickListener {
	SeatClickListener(RoomInfoPopup outerSeatInfosPop) {
		this.owner = outerSeatInfosPop;
	}

	final RoomInfoPopup owner;

	@Override
	public final void onClick(View view) {
		// Acts only on tab 2, only when leaveCheck is set and reports false, and only for a tagged
		// view; the tag must be an Integer.
		if ((this.owner.currentTab == 2) && 
                (this.owner.leaveCheck != null) && ((this.owner.leaveCheck == null) || 
                    (!this.owner.leaveCheck.canLeave())) && (view.getTag() != null)) {
			int mIdx = ((Integer) view.getTag()).intValue();
			// An index outside the shared list, or a null list, is logged and no dialog opens.
			if ((RoomInfoPopup.seatList == null) || (mIdx < 0) || (mIdx >= RoomInfoPopup.seatList.size())) {
				Logger.error(RoomInfoPopup.logTag, "mRoomSeat data error " + mIdx + "  " + RoomInfoPopup.seatList);
				return;
			}
			final Dialog dialog = new Dialog(this.owner.context, R.style.Theme_KKDialog);
			dialog.setCanceledOnTouchOutside(false);
			View dialogView = LayoutInflater.from(this.owner.context).inflate(R.layout.kk_room_grab_seat_dialog, null);
			Button okButton = (Button) dialogView.findViewById(R.id.ok_btn);
			Button cancelButton = (Button) dialogView.findViewById(R.id.cancel_btn);
			TextView numText = (TextView) dialogView.findViewById(R.id.num_edit);
			RoomSeat roomSeat = (RoomSeat) RoomInfoPopup.seatList.get(mIdx);
			TextView mMinPriceTxt = (TextView) dialogView.findViewById(R.id.sofa_min_price);
			int mMinPriceLevel = roomSeat.getSeatLevel();
			long mMinPricePerLevel = roomSeat.getSeatTime();
			// The minimum is (level + 1) times the per-level price: seat level 2 and per-level
			// price 50 give 150.
			mMinPriceTxt.setText(this.owner.context.getString(R.string.kk_room_sofa_min_price,
                ""+(mMinPriceLevel + 1) * mMinPricePerLevel));

			// the offer starts one level above the current seat level
			int selectedLevel = mMinPriceLevel + 1;
			long levelPrice = selectedLevel * mMinPricePerLevel;
			numText.setText(levelPrice + this.owner.context.getString(R.string.kk_money));
			numText.setTag(Integer.valueOf(selectedLevel));
			// The three listeners share numText, whose tag carries the level that
			// PriceIncreaseListener raises and GrabConfirmListener sends.
			okButton.setOnClickListener(new GrabConfirmListener(this, numText, mIdx, dialog));
			cancelButton.setOnClickListener(new CancelClickListener(this, dialog));
			numText.setOnClickListener(new PriceIncreaseListener(this, numText, mMinPricePerLevel));

			dialog.setContentView(dialogView);
			dialog.show();
		}
	}
}
