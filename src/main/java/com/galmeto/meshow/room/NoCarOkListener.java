/*
 * OK button of the no-car dialog. When dispatchModeEvent returns false, it dismisses the dialog
 * and calls gotoBuyCar with the room id; otherwise NoCarBuyCallback handles the result.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.View;

final class NoCarOkListener implements View.OnClickListener {

	final NoCarDialogShower owner;
	final Dialog dialog;

	NoCarOkListener(NoCarDialogShower owner, Dialog d) {
		this.owner = owner;
		dialog = d;
	}

	@Override
	public final void onClick(View v) {
		if (!owner.room.dispatchModeEvent(new NoCarBuyCallback(this))) {
			dialog.dismiss();
			owner.room.gotoBuyCar(owner.room.roomId, 1);
		}
	}
}
