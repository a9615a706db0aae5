/*
 * On cancel, replaces whatever dialog the room is tracking with a new no-car dialog. It dismisses
 * any existing currentDialog, inflates the layout, binds OK and cancel to NoCarOkListener and
 * NoCarCancelListener for this dialog, shows it, and stores it as currentDialog.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.poplayout.CancelCallback;

final class NoCarDialogShower implements CancelCallback {

	final ChatRoom room;

	NoCarDialogShower(ChatRoom cr) {
		room = cr;
	}

	@Override
	public final void onCancel() {
		if (room.currentDialog != null) {
			room.currentDialog.dismiss();
		}

		final Dialog dialog = new Dialog(room, R.style.Theme_KKDialog);
		// Touches outside the dialog do not close it; it closes through its buttons or the back
		// key.
		dialog.setCanceledOnTouchOutside(false);

		View dialogContent = LayoutInflater.from(room).inflate(
				R.layout.kk_no_car_and_buy, null);
		Button btnOK = (Button) dialogContent.findViewById(R.id.ok_btn);
		btnOK.setOnClickListener(new NoCarOkListener(this, dialog));
		Button btnCancel = (Button) dialogContent.findViewById(R.id.cancel_btn);
		btnCancel.setOnClickListener(new NoCarCancelListener(this, dialog));

		dialog.setContentView(dialogContent);
		dialog.show();

		room.currentDialog = dialog;
	}
}
