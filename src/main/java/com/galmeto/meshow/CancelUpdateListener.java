/*
 * Positive button of the confirmation shown when the download progress dialog is cancelled. It
 * cancels the parent's download URL in FileDownloadManager, only logging the result, then closes
 * the progress dialog and resets updateState to UPDATE_NONE.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;

import com.galmeto.meshow.http.download.FileDownloadManager;
import com.galmeto.meshow.util.Logger;

final class CancelUpdateListener implements DialogInterface.OnClickListener {
	final DownloadCancelListener parent;
	
	CancelUpdateListener(DownloadCancelListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		Logger.verbose("UpdateManager", "apk download is success?  " +  FileDownloadManager.getInstance().cancel(parent.downloadUrl));
		parent.manager.progressDialog.dismiss();
		parent.manager.updateState = UpdateManager.UPDATE_NONE;
		// A declined forced update ends the process; other types return to the app.
		switch (parent.updateType) {
			case UpdateManager.UPDATE_FORCE:
				android.os.Process.killProcess(android.os.Process.myPid());
				return;
		}
		
	}
	
}
