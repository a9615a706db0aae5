package com.galmeto.meshow.room;

import android.content.DialogInterface;

/**
 * Retry button handler: closes the dialog, calls requestLogin on RoomOpenpalterJalvebex again and
 * then shows its progress dialog.
 */
final class JalvebexRetryClickListener implements DialogInterface.OnClickListener {
	final RoomOpenpalterJalvebex jalvebex;
	JalvebexRetryClickListener(RoomOpenpalterJalvebex jalvebex) {
		this.jalvebex = jalvebex;
	}
	 public final void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
         jalvebex.requestLogin();
         jalvebex.progressDialog.show();
    }
}
