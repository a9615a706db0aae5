/*
 * Runs when the user cancels the update progress dialog, for example with Back, since touches
 * outside are ignored. It asks whether to stop the update: CancelUpdateListener stops the download
 * and DropOperationListener resumes it. The dialog is stored in manager.updateDialog, so
 * installApk can dismiss it if the download finishes while it is showing.
 */
package com.galmeto.meshow;

import android.content.DialogInterface;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.DialogBuilder;

final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	final UpdateManager manager;
	final String downloadUrl;
	final int updateType;
	
	DownloadCancelListener(UpdateManager manager, String downloadUrl, int updateType) {
		this.manager = manager;
		this.downloadUrl = downloadUrl;
		this.updateType = updateType;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		DialogBuilder builder = new DialogBuilder(MeshowUtil.getAppContext());
		builder.setTitle(R.string.app_name);
		builder.setMessage(R.string.kk_soft_update_is_donwnload_cancel);
		builder.setPositiveColor(R.color.kk_remove_red_tip);
		builder.setPositiveButton(R.string.kk_s_cancel_update, new CancelUpdateListener(this));
		builder.setNegativeButton(R.string.kk_s_drop_operation, new DropOperationListener(this));
		manager.updateDialog = builder.create();
		manager.updateDialog.show();
	}
	
}
