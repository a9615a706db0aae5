/*
 * Handles the confirm button of FamilyDialog's quit prompts: with no network it shows a toast,
 * otherwise it calls buildDeleteRequest with the dialog's familyId, and in both cases it then
 * closes the dialog if it is showing.
 */
package com.galmeto.meshow.family;

import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * 退出家族点击事件监听器
 * */
final class ApplyClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		if (MeshowUtil.getNetworkType(this.owner.context) == 0) {
			MeshowUtil.showToastRes(this.owner.context,
					R.string.kk_error_no_network);
			if (this.owner.dialog != null && this.owner.dialog.isShowing()) {
				this.owner.dialog.dismiss();
			}
		} else {
			HttpManager.getInstance().buildDeleteRequest(this.owner.familyId);

			if (this.owner.dialog != null && this.owner.dialog.isShowing()) {
				this.owner.dialog.dismiss();
			}
		}
	}

	ApplyClickListener(FamilyDialog owner) {
		this.owner = owner;
	}

	final FamilyDialog owner;
}
