/*
 * Handles FamilyActivity's main action button along four paths chosen from UserSession: guests go
 * to createFamily, family state 3 opens the user's family page, state -1 reloads it, and any other
 * state runs dialogCheckFamily.
 */
package com.galmeto.meshow.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.goldencoastgroup.R;
import com.galmeto.meshow.UserSession;
import com.galmeto.meshow.util.MeshowUtil;

/**
 * 操作按钮点击事件监听器
 * */
final class FamilyButtonClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		if (UserSession.getInstance().isGuest()) {
			// createFamily is skipped while rootViewHelper is showing.
			if (!this.activity.rootViewHelper
					.isShowing()) {
				this.activity.createFamily();
			}
		} else if (UserSession.getInstance().getFamilyState() == 3) {
			// 我的家族
			if (this.activity.familyInfo != null) {
				Intent intent = new Intent(this.activity, FamilyInfoActivity.class);
				Bundle bundle = new Bundle();
				// The id goes under the key familyId, the same key FamilyItemClickListener uses
				// when opening FamilyInfoActivity.
				bundle.putInt("familyId", this.activity.familyInfo.getFamilyId());
				intent.putExtras(bundle);
				this.activity.startActivity(intent);
			} else {
				MeshowUtil.showToastRes(this.activity,
						R.string.kk_get_family_my_failed);
			}
		} else if (UserSession.getInstance().getFamilyState() == -1) {
			// 重新加载家族信息
			if (!this.activity.myFamilyProgress.isShown()) {
				// While myFamilyProgress is shown the tap is ignored, so loadMyFamily is not
				// called again.
				MeshowUtil.showToastRes(this.activity,
						R.string.kk_get_family_my);
				this.activity.loadMyFamily();
			}
		} else {
			this.activity.dialogCheckFamily();
		}
	}

	FamilyButtonClickListener(FamilyActivity activity) {
		this.activity = activity;
	}

	/**
	 * 活动页面
	 * */
	final FamilyActivity activity;

}
