/*
 * Back-key listener for the nickname dialog that turns two back presses close together into an app
 * exit, and otherwise shows a quit-again toast.
 */
package com.galmeto.meshow.main;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.util.MeshowUtil;

final class BackKeyListener implements DialogInterface.OnKeyListener {
	final NicknameDialog dialog;

	BackKeyListener(NicknameDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialog2, int keyCode,
			KeyEvent event) {
		boolean ret = false;
		// Only key-up is counted, so each press is seen once; other keys return false and pass
		// through.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			long current = System.currentTimeMillis();

			// A second back press within two seconds quits the app
			if (current - dialog.lastBackTime < 2000) {
				MeshowApp.exitApp();
				android.os.Process.killProcess(android.os.Process.myPid());
			} else {
				// Returning true consumes the first press; since lastBackTime starts at 0, presses
				// at t and t+1500 ms exit.
				ret = true;
				MeshowUtil.showToast(dialog.context, dialog.context
						.getString(R.string.quit_again_toast));
				dialog.lastBackTime = current;
			}
		}
		return ret;
	}
}
