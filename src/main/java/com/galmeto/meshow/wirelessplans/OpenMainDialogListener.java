/*
 * Handles a dialog button press by starting the main screen, which is loaded by class name at
 * runtime, with the extra Fragment set to live.
 */
package com.galmeto.meshow.wirelessplans;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenMainDialogListener implements DialogInterface.OnClickListener {
	final UniWirelessPlansActivity activity;

	OpenMainDialogListener(UniWirelessPlansActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		try {
			Intent intent = new Intent(this.activity, Class
					.forName("com.galmeto.meshow.main.MainActivity"));
			intent.putExtra("Fragment", "live");
			activity.startActivity(intent);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
}
