package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Dialog button handler that finishes the host context of RoomOpenpalterJalvebex when it is an
 * Activity; otherwise the click does nothing, and the dialog is not dismissed here.
 */
final class JalvebexFinishClickListener implements DialogInterface.OnClickListener {
	final RoomOpenpalterJalvebex jalvebex;
	JalvebexFinishClickListener(RoomOpenpalterJalvebex jalvebex) {
		this.jalvebex = jalvebex;
	}
	 public final void onClick(DialogInterface dialog, int which) {
         if (jalvebex.context instanceof Activity) {
         	((Activity)jalvebex.context).finish();
         }
    }
}
