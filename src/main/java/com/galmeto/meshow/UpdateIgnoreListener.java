/*
 * Negative button of the update dialog. For UPDATE_DATA (ignore) it dismisses the dialog and
 * resets updateState; for UPDATE_FORCE (exit) it resets updateState and kills the process.
 * UPDATE_ERROR dialogs get no negative button, so there is no case for them.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;

final class UpdateIgnoreListener implements DialogInterface.OnClickListener {
	final UpdateManager manager;
	final int updateType;
	
	UpdateIgnoreListener(UpdateManager manager, int updateType) {
		this.manager = manager;
		this.updateType = updateType;
	}

	@Override
	public final void onClick(DialogInterface di, int which) {
		switch (updateType) {
			case UpdateManager.UPDATE_DATA:
				di.dismiss();
				manager.updateState = UpdateManager.UPDATE_NONE;
				return;
			case UpdateManager.UPDATE_FORCE:
				manager.updateState = UpdateManager.UPDATE_NONE;
				android.os.Process.killProcess(android.os.Process.myPid());
				return;
		}	
	}
	
}
