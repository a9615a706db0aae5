/*
 * Handles the confirm button of FamilyDialog type 2: with no network it shows a toast, otherwise
 * it calls buildCancelRequest with the dialog's familyId, and either way it then closes the dialog
 * if it is showing.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * 当申请家族时，冲突时仍然以此申请
 * */
final class ConflictContinueClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		// A network type of 0 counts as no connection here.
		if (MeshowUtil.getNetworkType(this.owner.context) == 0) {
			MeshowUtil.showToastRes(this.owner.context,
					R.string.kk_error_no_network);
			if (this.owner.dialog != null && this.owner.dialog.isShowing()) {
				this.owner.dialog.dismiss();
			}
		} else {
			HttpManager.getInstance().buildCancelRequest(this.owner.familyId);
			
			if (this.owner.dialog != null && this.owner.dialog.isShowing()) {
				this.owner.dialog.dismiss();
			}
		}
	}

	ConflictContinueClickListener(FamilyDialog owner) {
		this.owner = owner;
	}

	final FamilyDialog owner;
}
