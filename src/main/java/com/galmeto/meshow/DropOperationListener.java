/*
 * Negative button of the cancel-confirmation dialog. The download was never stopped, so it shows
 * the progress dialog again if hidden and sets updateState to UPDATE_NONE.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;

final class DropOperationListener implements DialogInterface.OnClickListener {
	final DownloadCancelListener parent;
	
	DropOperationListener(DownloadCancelListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		parent.manager.updateState = UpdateManager.UPDATE_NONE;
		if (!parent.manager.progressDialog.isShowing())
			parent.manager.progressDialog.show();
	}
	
}
